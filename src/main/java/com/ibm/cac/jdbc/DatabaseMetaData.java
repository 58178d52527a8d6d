/*
 * Answers JDBC metadata calls for one Connection in two ways. Capability and limit methods return
 * fixed values or Driver constants without contacting the server. Catalog methods build SQL text,
 * often by concatenating parts, and hand it with an argument list to query. query prepares a new
 * statement on the connection, replaces null arguments with "%" and opens the result. Catalog
 * arguments are never used, and lists such as keys, privileges, user types and functions throw the
 * IM001 error from Connection.notSupported.
 */
package com.ibm.cac.jdbc;

import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Describes the driver, the connection and the SQL that the data server takes, and lists what the
 * server's catalog (the SYSIBM tables) holds. A catalog method runs a SELECT with the caller's
 * names and patterns as parameters and marks its result with its QUERY_ type, so that ResultSet
 * translates the raw catalog values.
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData {
    /**
     * Used for every catalog query and read directly for the URL and user name.
     */
    Connection connection;

    /** The types that the driver converts: full name and java.sql.Types value. */
    static final Object[][] TYPES = {
        { "CHAR", 1 }, { "VARCHAR", 12 }, { "LONG VARCHAR", -1 }, { "INTEGER", 4 }, { "SMALLINT", 5 },
        { "FLOAT", 6 }, { "DOUBLE", 8 }, { "REAL", 7 }, { "DECIMAL", 3 }, { "BINARY", -2 }, { "VARBINARY", -3 },
        { "GRAPHIC", 1 }, { "VARGRAPHIC", 12 }, { "LONG VARGRAPHIC", -1 } };

    DatabaseMetaData(Connection connection) {
        // Created through Connection.getMetaData; no results are cached, so each catalog call
        // queries the server again.
        this.connection = connection;
    }

    /**
     * Runs a catalog SELECT with its arguments; a null pattern matches everything.
     */
    java.sql.ResultSet query(int queryType, String sql, Object... args) throws SQLException {
        // A new statement is prepared for each metadata call, always forward-only and read-only.
        PreparedStatement ps = new PreparedStatement(connection, sql, ResultSet.TYPE_FORWARD_ONLY,
                                                     ResultSet.CONCUR_READ_ONLY);
        for (int i = 0; i < args.length; i++)
            ps.setObject(i + 1, args[i] == null ? "%" : args[i]);
        ResultSet rs = ps.open();
        // The type is set before the result is returned, so ResultSet already knows which
        // translation to apply when the caller reads rows.
        rs.setResultType(queryType);
        return rs;
    }

    public java.sql.ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern,
                                        String[] types) throws SQLException {
        // Argument order must follow the ? order: schema pattern, table name pattern, then one
        // value per requested type.
        Vector args = new Vector();
        args.add(schemaPattern);
        args.add(tableNamePattern);
        String sql = "SELECT CAST(NULL AS VARCHAR(128)) AS TABLE_CAT, CREATOR AS TABLE_SCHEM, NAME AS TABLE_NAME,"
            + " TYPE AS TABLE_TYPE, REMARKS FROM SYSIBM.SYSTABLES WHERE CREATOR LIKE ? AND NAME LIKE ?";
        // A null or empty types array leaves the type filter out, so every table type is listed.
        if (types != null && types.length > 0) {
            // For three types, "?, ".repeat(2) plus "?" gives " AND TYPE IN (?, ?, ?)".
            sql += " AND TYPE IN (" + "?, ".repeat(types.length - 1) + "?)";
            for (String type : types)
                args.add(type.equals("TABLE") ? "T" : type.equals("VIEW") ? "V" : type);
        }
        // Sorted by TABLE_TYPE, TABLE_SCHEM and TABLE_NAME, the selected columns at positions 4, 2
        // and 3.
        return query(ResultSet.QUERY_TABLE, sql + " ORDER BY 4, 2, 3", args.toArray());
    }

    public java.sql.ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
                                         String columnNamePattern) throws SQLException {
        // ORDER BY 2, 3, 17 sorts by schema, table and ORDINAL_POSITION, the seventeenth selected
        // column. LENGTH fills COLUMN_SIZE, BUFFER_LENGTH and CHAR_OCTET_LENGTH. NULLS fills both
        // NULLABLE and IS_NULLABLE, and COLTYPE fills DATA_TYPE, all as raw catalog values for
        // ResultSet to translate.
        return query(ResultSet.QUERY_TABLE_COLUMNS,
                     "SELECT CAST(NULL AS VARCHAR(128)) AS TABLE_CAT, TBCREATOR AS TABLE_SCHEM, TBNAME AS TABLE_NAME,"
                     + " NAME AS COLUMN_NAME, COLTYPE AS DATA_TYPE, TYPENAME AS TYPE_NAME, LENGTH AS COLUMN_SIZE,"
                     + " LENGTH AS BUFFER_LENGTH, SCALE AS DECIMAL_DIGITS, 10 AS NUM_PREC_RADIX, NULLS AS NULLABLE,"
                     + " REMARKS, DEFAULT_VALUE AS COLUMN_DEF, 0 AS SQL_DATA_TYPE, 0 AS SQL_DATETIME_SUB,"
                     + " LENGTH AS CHAR_OCTET_LENGTH, COLNO AS ORDINAL_POSITION, NULLS AS IS_NULLABLE,"
                     + " CAST(NULL AS VARCHAR(128)) AS SCOPE_CATLOG, CAST(NULL AS VARCHAR(128)) AS SCOPE_SCHEMA,"
                     + " CAST(NULL AS VARCHAR(128)) AS SCOPE_TABLE, CAST(NULL AS SMALLINT) AS SOURCE_DATA_TYPE"
                     + " FROM SYSIBM.SYSCOLUMNS WHERE TBCREATOR LIKE ? AND TBNAME LIKE ? AND NAME LIKE ?"
                     + " ORDER BY 2, 3, 17", schemaPattern, tableNamePattern, columnNamePattern);
    }

    public java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
        throws SQLException {
        // Only routines whose ROUTINETYPE is 'P' are listed, so PROCEDURE_TYPE holds the same raw
        // value in every row. The three RESERVED columns are null and keep the later columns at
        // their JDBC positions.
        return query(ResultSet.QUERY_STORED_PROCEDURES,
                     "SELECT CAST(NULL AS VARCHAR(128)) AS PROCEDURE_CAT, SCHEMA AS PROCEDURE_SCHEM,"
                     + " NAME AS PROCEDURE_NAME, CAST(NULL AS VARCHAR(1)) AS RESERVED1,"
                     + " CAST(NULL AS VARCHAR(1)) AS RESERVED2, CAST(NULL AS VARCHAR(1)) AS RESERVED3, REMARKS,"
                     + " ROUTINETYPE AS PROCEDURE_TYPE, SPECIFICNAME AS SPECIFIC_NAME FROM SYSIBM.SYSROUTINES"
                     + " WHERE ROUTINETYPE = 'P' AND SCHEMA LIKE ? AND NAME LIKE ? ORDER BY 2, 3",
                     schemaPattern, procedureNamePattern);
    }

    public java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
                                                  String columnNamePattern) throws SQLException {
        // One row per parameter from SYSPARMS, ordered by schema, procedure name and the catalog's
        // ORDINAL column, which is not itself selected. ROWTYPE, COLTYPE and NULLS are passed raw,
        // and REMARKS is null in every row.
        return query(ResultSet.QUERY_STORED_PROCEDURES_COLUMNS,
                     "SELECT CAST(NULL AS VARCHAR(128)) AS PROCEDURE_CAT, SCHEMA AS PROCEDURE_SCHEM,"
                     + " NAME AS PROCEDURE_NAME, PARMNAME AS COLUMN_NAME, ROWTYPE AS COLUMN_TYPE, COLTYPE AS DATA_TYPE,"
                     + " TYPENAME AS TYPE_NAME, LENGTH AS PRECISION, LENGTH, SCALE, 10 AS RADIX, NULLS AS NULLABLE,"
                     + " CAST(NULL AS VARCHAR(254)) AS REMARKS FROM SYSIBM.SYSPARMS"
                     + " WHERE SCHEMA LIKE ? AND NAME LIKE ? AND PARMNAME LIKE ? ORDER BY 2, 3, ORDINAL",
                     schemaPattern, procedureNamePattern, columnNamePattern);
    }

    public java.sql.ResultSet getTableTypes() throws SQLException {
        // Takes no arguments, so nothing is bound; the single SYSDUMMY1 row is selected and marked
        // QUERY_TABLE_TYPES for ResultSet.
        return query(ResultSet.QUERY_TABLE_TYPES, "SELECT IBMREQD AS TABLE_TYPE FROM SYSIBM.SYSDUMMY1");
    }

    public java.sql.ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique,
                                           boolean approximate) throws SQLException {
        // One row per key column, from joining SYSINDEXES to SYSKEYS on index name and creator;
        // approximate is ignored, and CARDINALITY and PAGES are 0. With unique true, indexes whose
        // UNIQUERULE is 'D' are dropped. The schema is a LIKE pattern, but the table is compared
        // with =, so it is taken literally. ORDER BY 4, 6, 8 sorts by NON_UNIQUE, INDEX_NAME and
        // ORDINAL_POSITION, and UNIQUERULE fills both NON_UNIQUE and TYPE raw.
        return query(ResultSet.QUERY_TABLE_INDEXES,
                     "SELECT CAST(NULL AS VARCHAR(128)) AS TABLE_CAT, I.TBCREATOR AS TABLE_SCHEM,"
                     + " I.TBNAME AS TABLE_NAME, I.UNIQUERULE AS NON_UNIQUE, I.CREATOR AS INDEX_QUALIFIER,"
                     + " I.NAME AS INDEX_NAME, I.UNIQUERULE AS TYPE, K.COLSEQ AS ORDINAL_POSITION,"
                     + " K.COLNAME AS COLUMN_NAME, K.ORDERING AS ASC_OR_DESC, 0 AS CARDINALITY, 0 AS PAGES,"
                     + " CAST(NULL AS VARCHAR(1)) AS FILTER_CONDITION FROM SYSIBM.SYSINDEXES I, SYSIBM.SYSKEYS K"
                     + " WHERE K.IXNAME = I.NAME AND K.IXCREATOR = I.CREATOR AND I.TBCREATOR LIKE ? AND I.TBNAME = ?"
                     + (unique ? " AND I.UNIQUERULE <> 'D'" : "") + " ORDER BY 4, 6, 8", schema, table);
    }

    /**
     * One row a type of TYPES; the translation of ResultSet gives the fixed columns.
     */
    public java.sql.ResultSet getTypeInfo() throws SQLException {
        // One SELECT per TYPES entry, each with four parameters in the order TYPE_NAME, DATA_TYPE,
        // AUTO_INCREMENT and LOCAL_TYPE_NAME; every other column is a constant.
        String row = "SELECT CAST(? AS VARCHAR(20)) AS TYPE_NAME, CAST(? AS INTEGER) AS DATA_TYPE, 0 AS PRECISION,"
            + " 'N' AS LITERAL_PREFIX, 'N' AS LITERAL_SUFFIX, CAST(NULL AS VARCHAR(1)) AS CREATE_PARAMS,"
            + " 0 AS NULLABLE, 0 AS CASE_SENSITIVE, 0 AS SEARCHABLE, 0 AS UNSIGNED_ATTRIBUTE, 0 AS FIXED_PREC_SCALE,"
            + " CAST(? AS INTEGER) AS AUTO_INCREMENT, CAST(? AS VARCHAR(20)) AS LOCAL_TYPE_NAME, 0 AS MINIMUM_SCALE,"
            + " 0 AS MAXIMUM_SCALE, 0 AS SQL_DATA_TYPE, 0 AS SQL_DATETIME_SUB, 10 AS NUM_PREC_RADIX"
            + " FROM SYSIBM.SYSDUMMY1";
        Vector args = new Vector();
        // Adds name, code, code, name for each entry, matching the ? order of row, so the 14
        // entries give 56 values and no null ever reaches the "%" rule of query.
        for (Object[] type : TYPES) {
            args.add(type[0]);
            args.add(type[1]);
            args.add(type[1]);
            args.add(type[0]);
        }
        // Joins 14 copies of row with 13 UNION ALL. ORDER BY 2 sorts by DATA_TYPE, so VARBINARY
        // (-3) comes first, then BINARY (-2), the two LONG types (-1), CHAR and GRAPHIC (1), the
        // numeric types, and VARCHAR and VARGRAPHIC (12) last.
        return query(ResultSet.QUERY_TYPE_INFO, (row + " UNION ALL ").repeat(TYPES.length - 1) + row + " ORDER BY 2",
                     args.toArray());
    }

    public java.sql.ResultSet getSchemas() throws SQLException {
        // DISTINCT CREATOR over SYSTABLES lists only schemas that own at least one table entry,
        // and TABLE_CATALOG is null in every row.
        return query(ResultSet.QUERY_SCHEMAS, "SELECT DISTINCT CREATOR AS TABLE_SCHEM,"
                     + " CAST(NULL AS VARCHAR(128)) AS TABLE_CATALOG FROM SYSIBM.SYSTABLES ORDER BY 1");
    }

    public String getURL() throws SQLException {
        // Read straight from the connection's field, so it is null if setUrl was never called.
        return connection.szUrl;
    }

    public String getUserName() throws SQLException {
        // The user part split off by setUserIDAndPassword.
        return connection.szUserID;
    }

    public String getDatabaseProductName() throws SQLException {
        return Driver.CROSSACCESS_PRODUCT;
    }

    public String getDatabaseProductVersion() throws SQLException {
        // Built from the same two Driver numbers as getDriverVersion, so product and driver
        // versions read the same: major and minor joined by a dot.
        return Driver.MAJOR_VERSION + "." + Driver.MINOR_VERSION;
    }

    public int getDatabaseMajorVersion() throws SQLException {
        return Driver.MAJOR_VERSION;
    }

    public int getDatabaseMinorVersion() throws SQLException {
        return Driver.MINOR_VERSION;
    }

    public String getDriverName() throws SQLException {
        return Driver.CROSSACCESS_DRIVER_NAME;
    }

    public String getDriverVersion() throws SQLException {
        return Driver.MAJOR_VERSION + "." + Driver.MINOR_VERSION;
    }

    public int getDriverMajorVersion() {
        return Driver.MAJOR_VERSION;
    }

    public int getDriverMinorVersion() {
        return Driver.MINOR_VERSION;
    }

    public java.sql.Connection getConnection() throws SQLException {
        return connection;
    }

    public boolean allProceduresAreCallable() throws SQLException {
        return false;
    }

    public boolean allTablesAreSelectable() throws SQLException {
        return false;
    }

    public boolean isReadOnly() throws SQLException {
        return false;
    }

    public boolean nullsAreSortedHigh() throws SQLException {
        // Only the high-sort answer is true; the other three null-ordering methods return false.
        return true;
    }

    public boolean nullsAreSortedLow() throws SQLException {
        return false;
    }

    public boolean nullsAreSortedAtStart() throws SQLException {
        return false;
    }

    public boolean nullsAreSortedAtEnd() throws SQLException {
        return false;
    }

    public boolean usesLocalFiles() throws SQLException {
        return false;
    }

    public boolean usesLocalFilePerTable() throws SQLException {
        return false;
    }

    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        return false;
    }

    public boolean storesUpperCaseIdentifiers() throws SQLException {
        // Unquoted names are stored upper case. Quoted names keep mixed case, as
        // supportsMixedCaseQuotedIdentifiers says, while the three stores-quoted methods all
        // return false.
        return true;
    }

    public boolean storesLowerCaseIdentifiers() throws SQLException {
        return false;
    }

    public boolean storesMixedCaseIdentifiers() throws SQLException {
        return false;
    }

    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        return true;
    }

    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    public String getIdentifierQuoteString() throws SQLException {
        // A double quote delimits identifiers.
        return "\"";
    }

    public String getSQLKeywords() throws SQLException {
        // Empty strings here and in the four function lists that follow declare no extra keywords
        // or functions.
        return "";
    }

    public String getNumericFunctions() throws SQLException {
        return "";
    }

    public String getStringFunctions() throws SQLException {
        return "";
    }

    public String getSystemFunctions() throws SQLException {
        return "";
    }

    public String getTimeDateFunctions() throws SQLException {
        return "";
    }

    public String getSearchStringEscape() throws SQLException {
        // Empty, so no escape string is offered for the _ and % wildcards in the patterns that the
        // catalog methods pass to LIKE.
        return "";
    }

    public String getExtraNameCharacters() throws SQLException {
        // Characters beyond letters, digits and underscore that may appear in unquoted names.
        return "@#$";
    }

    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        return true;
    }

    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        return false;
    }

    public boolean supportsColumnAliasing() throws SQLException {
        return true;
    }

    public boolean nullPlusNonNullIsNull() throws SQLException {
        return true;
    }

    public boolean supportsConvert() throws SQLException {
        // Conversion is reported unsupported in general and for every type pair in the overload
        // below.
        return false;
    }

    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        return false;
    }

    public boolean supportsTableCorrelationNames() throws SQLException {
        return true;
    }

    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        return false;
    }

    public boolean supportsExpressionsInOrderBy() throws SQLException {
        return true;
    }

    public boolean supportsOrderByUnrelated() throws SQLException {
        return true;
    }

    public boolean supportsGroupBy() throws SQLException {
        return true;
    }

    public boolean supportsGroupByUnrelated() throws SQLException {
        return true;
    }

    public boolean supportsGroupByBeyondSelect() throws SQLException {
        return true;
    }

    public boolean supportsLikeEscapeClause() throws SQLException {
        return true;
    }

    public boolean supportsMultipleResultSets() throws SQLException {
        // A statement yields one result set per execution.
        return false;
    }

    public boolean supportsMultipleTransactions() throws SQLException {
        return true;
    }

    public boolean supportsNonNullableColumns() throws SQLException {
        return true;
    }

    public boolean supportsMinimumSQLGrammar() throws SQLException {
        return true;
    }

    public boolean supportsCoreSQLGrammar() throws SQLException {
        return true;
    }

    public boolean supportsExtendedSQLGrammar() throws SQLException {
        return false;
    }

    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        return true;
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        return false;
    }

    public boolean supportsANSI92FullSQL() throws SQLException {
        return false;
    }

    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        return false;
    }

    public boolean supportsOuterJoins() throws SQLException {
        return true;
    }

    public boolean supportsFullOuterJoins() throws SQLException {
        return true;
    }

    public boolean supportsLimitedOuterJoins() throws SQLException {
        return true;
    }

    public String getSchemaTerm() throws SQLException {
        return "schema";
    }

    public String getProcedureTerm() throws SQLException {
        return "procedure";
    }

    public String getCatalogTerm() throws SQLException {
        return "catalog";
    }

    public boolean isCatalogAtStart() throws SQLException {
        return false;
    }

    public String getCatalogSeparator() throws SQLException {
        return ".";
    }

    public boolean supportsSchemasInDataManipulation() throws SQLException {
        // Schemas may qualify names in every kind of statement listed here, and catalogs in none.
        return true;
    }

    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        return true;
    }

    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        return true;
    }

    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        return true;
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        return true;
    }

    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        return false;
    }

    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        return false;
    }

    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        return false;
    }

    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        return false;
    }

    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        return false;
    }

    public boolean supportsPositionedDelete() throws SQLException {
        // Positioned update, positioned delete and SELECT FOR UPDATE are all reported unsupported.
        return false;
    }

    public boolean supportsPositionedUpdate() throws SQLException {
        return false;
    }

    public boolean supportsSelectForUpdate() throws SQLException {
        return false;
    }

    public boolean supportsStoredProcedures() throws SQLException {
        return true;
    }

    public boolean supportsSubqueriesInComparisons() throws SQLException {
        return true;
    }

    public boolean supportsSubqueriesInExists() throws SQLException {
        return true;
    }

    public boolean supportsSubqueriesInIns() throws SQLException {
        return true;
    }

    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        return true;
    }

    public boolean supportsCorrelatedSubqueries() throws SQLException {
        return true;
    }

    public boolean supportsUnion() throws SQLException {
        return true;
    }

    public boolean supportsUnionAll() throws SQLException {
        return true;
    }

    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        // Cursors are reported closed at commit and rollback, while statements stay open.
        return false;
    }

    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        return false;
    }

    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        return true;
    }

    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        return true;
    }

    public int getMaxBinaryLiteralLength() throws SQLException {
        // For each getMax method below, 0 is the JDBC answer for no limit or a limit that is not
        // known.
        return 0;
    }

    public int getMaxCharLiteralLength() throws SQLException {
        return 0;
    }

    public int getMaxColumnNameLength() throws SQLException {
        return 0;
    }

    public int getMaxColumnsInGroupBy() throws SQLException {
        return 0;
    }

    public int getMaxColumnsInIndex() throws SQLException {
        return 0;
    }

    public int getMaxColumnsInOrderBy() throws SQLException {
        return 0;
    }

    public int getMaxColumnsInSelect() throws SQLException {
        return 0;
    }

    public int getMaxColumnsInTable() throws SQLException {
        return 0;
    }

    public int getMaxConnections() throws SQLException {
        return 0;
    }

    public int getMaxCursorNameLength() throws SQLException {
        return 0;
    }

    public int getMaxIndexLength() throws SQLException {
        return 0;
    }

    public int getMaxSchemaNameLength() throws SQLException {
        return 0;
    }

    public int getMaxProcedureNameLength() throws SQLException {
        return 0;
    }

    public int getMaxCatalogNameLength() throws SQLException {
        return 0;
    }

    public int getMaxRowSize() throws SQLException {
        return 0;
    }

    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        return false;
    }

    public int getMaxStatementLength() throws SQLException {
        return 0;
    }

    public int getMaxStatements() throws SQLException {
        return 0;
    }

    public int getMaxTableNameLength() throws SQLException {
        return 0;
    }

    public int getMaxTablesInSelect() throws SQLException {
        return 0;
    }

    public int getMaxUserNameLength() throws SQLException {
        return 0;
    }

    public int getDefaultTransactionIsolation() throws SQLException {
        // READ_COMMITTED is the advertised default level.
        return java.sql.Connection.TRANSACTION_READ_COMMITTED;
    }

    public boolean supportsTransactions() throws SQLException {
        return true;
    }

    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        // True for any value but TRANSACTION_NONE (0), including numbers that are not JDBC levels,
        // such as 99.
        return level != java.sql.Connection.TRANSACTION_NONE;
    }

    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        return true;
    }

    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        return false;
    }

    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        return false;
    }

    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        return false;
    }

    public boolean supportsResultSetType(int type) throws SQLException {
        // Of the three standard types, only scroll-sensitive is rejected.
        return type == ResultSet.TYPE_FORWARD_ONLY || type == ResultSet.TYPE_SCROLL_INSENSITIVE;
    }

    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        // Concurrency is not examined: any concurrency passes for a supported type.
        return supportsResultSetType(type);
    }

    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        // The three own-changes methods return true only for scroll-insensitive results, while
        // changes by others are reported neither visible nor detected.
        return type == ResultSet.TYPE_SCROLL_INSENSITIVE;
    }

    public boolean ownDeletesAreVisible(int type) throws SQLException {
        return type == ResultSet.TYPE_SCROLL_INSENSITIVE;
    }

    public boolean ownInsertsAreVisible(int type) throws SQLException {
        return type == ResultSet.TYPE_SCROLL_INSENSITIVE;
    }

    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        return false;
    }

    public boolean othersDeletesAreVisible(int type) throws SQLException {
        return false;
    }

    public boolean othersInsertsAreVisible(int type) throws SQLException {
        return false;
    }

    public boolean updatesAreDetected(int type) throws SQLException {
        return false;
    }

    public boolean deletesAreDetected(int type) throws SQLException {
        return false;
    }

    public boolean insertsAreDetected(int type) throws SQLException {
        return false;
    }

    public boolean supportsBatchUpdates() throws SQLException {
        // Batches, savepoints, named parameters, multiple open results and generated keys are all
        // reported unsupported, in line with Connection throwing IM001 for savepoints and
        // key-returning prepares.
        return false;
    }

    public boolean supportsSavepoints() throws SQLException {
        return false;
    }

    public boolean supportsNamedParameters() throws SQLException {
        return false;
    }

    public boolean supportsMultipleOpenResults() throws SQLException {
        return false;
    }

    public boolean supportsGetGeneratedKeys() throws SQLException {
        return false;
    }

    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        // No holdability is accepted, and getResultSetHoldability throws instead of returning one.
        return false;
    }

    public int getJDBCMajorVersion() throws SQLException {
        // JDBC 4.2 is reported.
        return 4;
    }

    public int getJDBCMinorVersion() throws SQLException {
        return 2;
    }

    public int getSQLStateType() throws SQLException {
        // sqlStateSQL is the constant from java.sql.DatabaseMetaData meaning the SQLSTATEs follow
        // the SQL standard.
        return sqlStateSQL;
    }

    public boolean locatorsUpdateCopy() throws SQLException {
        return false;
    }

    public boolean supportsStatementPooling() throws SQLException {
        return false;
    }

    public RowIdLifetime getRowIdLifetime() throws SQLException {
        // Row ids are reported unsupported.
        return RowIdLifetime.ROWID_UNSUPPORTED;
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        return false;
    }

    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        return false;
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException {
        return false;
    }

    public java.sql.ResultSet getCatalogs() throws SQLException {
        // From here on, each list method that has no catalog query throws the IM001 error from
        // Connection.notSupported.
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
        throw Connection.notSupported();
    }

    public int getResultSetHoldability() throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        // Only the no-argument getSchemas runs a query; this pattern overload throws.
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getClientInfoProperties() throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        throw Connection.notSupported();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Returns this object for DatabaseMetaData or any other type it is an instance of; any
        // other type gets the IM001 error.
        if (iface.isInstance(this))
            return iface.cast(this);
        throw Connection.notSupported();
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }
}
