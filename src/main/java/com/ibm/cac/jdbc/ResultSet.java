/*
 * Implements java.sql.ResultSet over a SQLStmt cursor obtained from the owning Statement. Column
 * values are read with getDataObject and converted according to the column type that rsmeta
 * reports. Scroll-insensitive results move within the SQLStmt, while other result types fetch
 * through SqlCli.SQLFetch, and a FETCH_REVERSE direction swaps the two ends for every navigation
 * call. Updatable results stage new values with UpdateCurrentRow, and insertRow, updateRow and
 * deleteRow then turn the new and old row images into literal INSERT, UPDATE or DELETE text that
 * runs on a fresh Statement. A non-zero QueryType marks a catalog result, whose values getString,
 * getInt and getDouble pass through getCatalogString to be rewritten. The typed getters read
 * rsmeta, which this class fills in getMetaData, so that call has to come first.
 */
package com.ibm.cac.jdbc;

import com.ibm.cac.cacapi.CXErr;
import com.ibm.cac.cacapi.CXException;
import com.ibm.cac.cacapi.SQLDA;
import com.ibm.cac.sqlcli.SQLStmt;
import com.ibm.cac.sqlcli.SqlCli;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

public class ResultSet implements java.sql.ResultSet {
    /**
     * Owning statement. Nearly every method reaches the SQLStmt cursor, the SqlCli object, the
     * result set type and the concurrency through it without a null check, so it must be set
     * before any of them run.
     */
    Statement statement = null;
    /**
     * Column metadata, cached by getMetaData. The typed getters read column types from it, and
     * findColumn returns 0 while it is still null.
     */
    ResultSetMetaData rsmeta = null;
    /**
     * Set by the value getters: true when the last column read was SQL NULL, in which case getInt
     * and getDouble return 0 and getString returns null. wasNull() reports it.
     */
    boolean wasNull = false;
    /**
     * Only cleared, by clearWarnings. getWarnings reports the SQLStmt's warnings rather than this
     * field.
     */
    protected SQLWarning sqlWarn; 
    /**
     * Becomes true once the first close() finishes. After that, close() only traces and returns,
     * and isClosed() reports true.
     */
    boolean bclose=false;
    /**
     * Zero for an ordinary query. setResultType stores one of the QUERY_ constants here to mark a
     * catalog result: getCatalogString then rewrites its values, and close() also closes the
     * statement.
     */
    int QueryType=0;


  /**
   * Leaves statement null, so the caller has to supply it before the cursor is used.
   */
  public ResultSet() {
   rowNumber = 0;
 }

    /**
     * Binds the result set to its statement. rsmeta is built later, on the first getMetaData call.
     */
    public ResultSet(Statement in_s) {
	statement = in_s;
    }


/**
 * Catalog query kinds stored in QueryType by setResultType. getCatalogString picks its translator
 * from these values.
 */
static final int QUERY_TABLE = 1;
static final int QUERY_STORED_PROCEDURES = 2;
static final int QUERY_STORED_PROCEDURES_COLUMNS = 3;
static final int QUERY_TABLE_COLUMNS = 4;
static final int QUERY_TABLE_TYPES = 5;
static final int QUERY_TABLE_INDEXES = 6;
static final int QUERY_TYPE_INFO = 8;
static final int QUERY_SCHEMAS = 9;


//Following Constants include positions of fields in ResultSet in various Protocols.
static final int PROCEDURE_CATALOG = 1;
static final int PROCEDURE_SCHEM = 2;
static final int PROCEDURE_NAME = 3;
static final int PROCEDURE_1 = 4;
static final int PROCEDURE_2 = 5;
static final int PROCEDURE_3 = 6;
static final int PROCEDURE_REMARKS = 7;
/**
 * PROCEDURE_TYPE is the only column getStoredProcedures rewrites, always to "0".
 */
static final int PROCEDURE_TYPE = 8;
 


//Following are Column Numbers in Result Set Of Columns of getStoredProcedures.	
static final int PROC_COL_CAT = 1; 
static final int PROC_SCHEMA = 2; 
static final int PROC_NAME = 3; 
static final int PROC_COL_NAME = 4 ;
static final int PROC_COL_TYPE = 5 ;
static final int PROC_COL_DATA_TYPE = 6 ;
static final int PROC_COL_TYPE_NAME = 7 ;
static final int PROC_COL_PRECISION = 8 ;
static final int PROC_COL_LENGTH = 9 ;
static final int PROC_COL_SCALE = 10 ;
/**
 * getStoredProceduresColumns returns null for PROC_RADIX whatever the raw value holds.
 */
static final int PROC_RADIX = 11 ;
static final int PROC_NULLABLE = 12 ;
static final int PROC_REMARKS = 13 ;


//Following are Column Numbers in Result Set of getTables().
static final int TABLE_CAT = 1;
static final int TABLE_SCHEM = 2;
static final int TABLE_NAME = 3;
/**
 * The only column whose value getTables rewrites: "T" becomes "TABLE".
 */
static final int TABLE_TYPE = 4;
static final int TABLE_REMARKS = 5;


//Following are Column Numbers in Result Set of getColumns().
static final int TAB_COL_CAT = 1;
static final int TAB_COL_SCHEM = 2;
static final int TAB_COL_TABLE_NAME = 3;
static final int TAB_COL_NAME = 4;
static final int TAB_COL_DATA_TYPE = 5;
static final int TAB_COL_TYPE_NAME = 6;
static final int TAB_COL_SIZE = 7;
static final int TAB_COL_BUFFER_LENGTH = 8;
static final int TAB_COL_SCALE = 9;
static final int TAB_COL_NUM_PREC_RADIX = 10;
static final int TAB_COL_NULLABLE = 11;
static final int TAB_COL_REMARKS = 12;
static final int TAB_COL_COLUMN_DEF = 13;
static final int TAB_COL_SQL_DATA_TYPE = 14;
static final int TAB_COL_SQL_DATETIME_SUB = 15;
static final int TAB_COL_CHAR_OCTET_LENGTH = 16;
static final int TAB_COL_ORDINAL_POSITION = 17;
static final int TAB_COL_IS_NULLABLE = 18;
static final int TAB_COL_SCOPE_CATLOG = 19;
static final int TAB_COL_SCOPE_SCHEMA = 20;
static final int TAB_COL_SCOPE_TABLE = 21;
static final int TAB_COL_SOURCE_DATA_TYPE = 22; 

//The Column Names of the Result Set of getTypeInfo() are
static final int TYPES_TYPE_NAME = 1;
static final int TYPES_DATA_TYPE = 2;
static final int TYPES_PRECISION = 3;
static final int TYPES_LITERAL_PREFIX = 4;
static final int TYPES_LITERAL_SUFFIX = 5;
static final int TYPES_CREATE_PARAMS = 6;
static final int TYPES_NULLABLE = 7;
static final int TYPES_CASE_SENSITIVE = 8;
static final int TYPES_SEARCHABLE = 9;
static final int TYPES_UNSIGNED_ATTRIBUTE = 10;
static final int TYPES_FIXED_PREC_SCALE = 11;
static final int TYPES_AUTO_INCREMENT = 12;
static final int TYPES_LOCAL_TYPE_NAME = 13;
static final int TYPES_MINIMUM_SCALE = 14;
static final int TYPES_MAXIMUM_SCALE = 15;
static final int TYPES_SQL_DATA_TYPE = 16;
static final int TYPES_SQL_DATETIME_SUB = 17;
static final int TYPES_NUM_PREC_RADIX = 18;
 
//Following are Column Names in Result Set of getIndexInfo
static final int INDEX_CAT = 1;
static final int INDEX_SCHEM = 2;
static final int INDEX_TABLE_NAME = 3;
static final int INDEX_NON_UNIQUE = 4;
static final int INDEX_QUALIFIER = 5;
static final int INDEX_NAME = 6;
static final int INDEX_TYPE = 7;
static final int INDEX_ORDINAL_POSITION = 8;
static final int INDEX_COLUMN_NAME = 9;
static final int INDEX_ASC_OR_DESC = 10;
static final int INDEX_CARDINALITY = 11;
static final int INDEX_PAGES = 12;
static final int INDEX_FILTER_CONDITION = 13;

static final int TYPE_TABLES = 1;


 /**
  * Calls statement.resetUpdates before moving, as every repositioning method here does, then lets
  * absolute1 do the move.
  */
 public boolean absolute(int row) throws SQLException {
    statement.resetUpdates();
    return this.absolute1(row);
} 

/**
 * Emulates absolute positioning by stepping from one end. For 3 it goes before the first row and
 * calls next three times. For -2 it goes after the last row and calls previous twice, so -1 lands
 * on the last row. If the rows run out first, the cursor is parked at the far end and false comes
 * back. Because beforeFirst, afterLast, next and previous honour fetchDirection, in reverse mode
 * the counting starts from the other physical end.
 */
public boolean absolute1(int i_row) throws SQLException {
    int row = 0;
    switch (statement.getResultSetType()) {
        case TYPE_FORWARD_ONLY:
	    // Forward-only cursors cannot be positioned, so they get the CXErr 1245206 error; the
	    // default branch raises the same error for any type other than scroll-insensitive.
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
        case TYPE_SCROLL_INSENSITIVE:
            // Row 0 means before the first row: the cursor is moved there, and true comes back
            // only if it is then on neither edge.
            if (i_row == 0) {
		beforeFirst ();
		if (!isAfterLast() && !isBeforeFirst()) {
		    return true;
		} 
		return false;
            } else if (i_row < 0) {
		//move backward i_row  rows
		afterLast ();
		for ( row=0 ; row < (-i_row); ++row ) {
		    if  (previous () == false) {
		        beforeFirst ();
		        return (false);
			} 
		}
	    } else {
		//move forward i_row rows
		beforeFirst ();
		for ( row=0 ; row<i_row; ++row ) {
		    if ( next()== false ) {
		        afterLast();
			return (false);
                        } 
		    }
	    }
	    return (true); 
            default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
    }     
}


/**
 * With FETCH_REVERSE the ends swap: the caller's after-last position is the cursor's before-first
 * position, so beforeFirst1 is used instead.
 */
public void afterLast() throws SQLException {
    statement.resetUpdates( );
    if (this.fetchDirection == FETCH_REVERSE) {
        this.beforeFirst1();
        }
    else
        this.afterLast1();
}

/**
 * Asks the SQLStmt to move past its last row. Only scroll-insensitive results can do this; the
 * other types throw.
 */
private void afterLast1() throws SQLException {
    switch (statement.getResultSetType()) {
        case TYPE_FORWARD_ONLY:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case TYPE_SCROLL_INSENSITIVE:
	    SQLStmt ss_statement =  statement.getSqlStatement () ;
	    ss_statement.afterLast ();
	    return;
	default:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
    }


/**
 * Mirror of afterLast: with FETCH_REVERSE it moves past the physical last row.
 */
public void beforeFirst() throws SQLException {
    statement.resetUpdates( );
    if (this.fetchDirection==FETCH_REVERSE) {
        this.afterLast1( );
        }
    else
        this.beforeFirst1( );
    }

private void beforeFirst1() throws SQLException {
    switch (statement.getResultSetType ()) {
        case TYPE_FORWARD_ONLY:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case TYPE_SCROLL_INSENSITIVE:
	    SQLStmt ss_statement = statement.getSqlStatement () ;
	    ss_statement.beforeFirst();
	    return;
	default:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
            }
    }

                
/**
 * Clears the column values staged by the update methods through SQLStmt.resetUpdates. Read-only
 * results and unknown concurrency values throw.
 */
public void cancelRowUpdates() throws SQLException {
    switch (statement.getResultSetConcurrency()) {
        case CONCUR_READ_ONLY:
    	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case  CONCUR_UPDATABLE:
              statement.getSqlStatement ().resetUpdates ();
		return;
	default:
    	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
    }

    /**
     * Clears both this object's warning field and the statement's warnings.
     */
    public void clearWarnings() throws SQLException {
	this.sqlWarn=null;
	statement.clearWarnings();
    }

/**
 * The first call asks SqlCli to close the cursor when both the SQLStmt and SqlCli exist. A
 * non-zero return throws before bclose is set, so a later close() tries again. It then stops and
 * drops the SQLStmt's fs helper, marks the statement closed and detaches itself from it.
 */
public void close() throws SQLException {
int ret =0;
if (bclose) {
        if (CXAErr.TraceLevel!=0)
            CXAErr.printTraceInformation(this,4,null,"Entered: close(), ResultSet Already Closed:");
  	return;
    }
 SQLStmt sqlstatement = statement.getSqlStmt();
 SqlCli cliobj = statement.getCliObject();
 if (sqlstatement != null && cliobj != null) {
 if (CXAErr.TraceLevel!=0)
        CXAErr.printTraceInformation(this,4,null,"Entered: close(), Statement :"+sqlstatement.getStmtName()+" Cursor Name :"+sqlstatement.getCursorName());
								 
 ret = cliobj.SQLClose(sqlstatement);
 if (ret  != 0)
	throw new SQLException("Error in Close ");
  if (sqlstatement.fs != null) {
	sqlstatement.fs.stop (); 
	sqlstatement.fs = null;
	}
 }
    statement.setCloseFlag(true);
bclose =true; 

statement.clearResultSet();


// Catalog result sets (non-zero QueryType) also close the statement that produced them; ordinary
// query results leave it open.
if (QueryType != 0)
statement.close();
if (CXAErr.TraceLevel!=0 && sqlstatement != null)
        CXAErr.printTraceInformation(this,4,null,"Exited: close(), Statement :"+sqlstatement.getStmtName()+" Cursor Name :"+sqlstatement.getCursorName());
}

/**
 * Builds and runs a DELETE that matches the current row's old values through executeCXAUpdate,
 * then calls setVisible(3) on the SQLStmt. insertRow and updateRow pass 1 and 2 the same way.
 */
public void deleteRow() throws SQLException {
    switch (statement.getResultSetConcurrency()) {
        case CONCUR_READ_ONLY:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case CONCUR_UPDATABLE:
	     SQLStmt ss_statement =  statement.getSqlStatement () ;
             executeCXAUpdate(ss_statement,DML_DELETE);
             ss_statement.setVisible (3);
	     return;
	default:
            throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
	
    }

//Note metadata is member of this resultset object
private void executeCXA1Update(SQLStmt ss_statement,int Type) throws SQLException  {
	// This local shadows the statement field, which is why the connection below is reached through
	// this.statement.
	PreparedStatement  statement = null ;
        SQLDA         sqlda_set = null ;
        SQLDA         sqlda_where = null ;
        SQLDA         sqlda_metadata = null ;
        int number_of_column = 0 ;
        int number_of_columns_where = 0 ;
        int number_of_columns_set = 0 ;
        int i = 0 ;
        int k = 0 ;
         
// Prepares the SQL text returned by SQLStmt.getUpdateStatement for the DML type and binds values
// from the two SQLDAs. The new image (getSqlda(true)) feeds INSERT and the SET part of UPDATE. The
// old image (getSqlda(false)) feeds DELETE and the WHERE part of UPDATE. Parameters are numbered
// from 1 by column position, and the WHERE parameters of an UPDATE follow the SET ones.
try {
       Connection connection01 = this.statement.getCXAConnectionObj();
        String sql_stmt = null;
        int currentrow = ss_statement.getRawCurrentRow();
        int urow = ss_statement.getUpdatedRow();
        // When getUpdatedRow is not -1 and differs from the raw current row, the staged values
        // belong to another row, so the write is refused.
        if ((urow != -1) && (currentrow != urow )) {
            throw new SQLException("Cursor moved away from updated row", "IM001");
        }
         // A null statement text means the SQLStmt produced none for this type; it is reported
         // with SQLState S1011.
         sql_stmt = ss_statement.getUpdateStatement(Type);
         if (sql_stmt == null)
            throw new SQLException("ResultSet: Not Updatable","S1011");
         statement = (PreparedStatement) connection01.prepareStatement(sql_stmt);
	       
        
        sqlda_set = ss_statement.getSqlda(true);
        sqlda_where = ss_statement.getSqlda(false);
        
        switch(Type){
         case DML_INSERT :
           for ( i = 0 ; i < sqlda_set.getColumnCount(); ++i ) {
	    	 Object pdt = null;
	   	 pdt = sqlda_set.getColumnData(i) ;
        // Each SQLDA type code goes through getColumnTypeUpdate so that the switch can work in
        // java.sql.Types. Metadata columns are 1-based while SQLDA columns are 0-based, hence i+1.
        int sqltype= getColumnTypeUpdate(rsmeta.getColumnType(i+1));
	   	 if ( pdt == null ) {
			statement.setNull(i+1,sqltype);
  			}
		else {
	   	 
	   	 // The value's Java class must match the type. DECIMAL and DOUBLE expect a Double here,
	   	 // CHAR and VARCHAR a String, INTEGER and SMALLINT an Integer, and the binary types a byte
	   	 // array. Any other class makes the cast throw, and a type with no case is left unbound.
	   	 switch (sqltype) {
			 case Types.DECIMAL:
		      case Types.DOUBLE: 
				statement.setDouble(i+1,(Double)pdt );
				 break ; 
		      case Types.CHAR: 
			case Types.VARCHAR: 
				statement.setString(i+1,(String)pdt);
			         break ;
	   	      case Types.LONGVARCHAR:
	   	 		statement.setLongString(i+1,(String)pdt);
			         break;
		      case Types.FLOAT: 
				statement.setFloat(i+1,(float)((Double)pdt).doubleValue());
				 break ; 
	   	      case Types.INTEGER: 
				statement.setInt(i+1,(Integer)pdt);
				 break ; 
	   	      case Types.SMALLINT: 
				// SMALLINT values arrive as Integer and are narrowed to short before binding.
				statement.setShort(i+1,(short)((Integer)pdt).intValue());
					 break ; 
	   	  
		      case Types.VARBINARY: 
		      case Types.BINARY: 
				statement.setBytes(i+1, (byte[]) pdt ); 
					 break ;
	   		}
	   	  }
		  
	       }
	
	      break ;   
          case DML_UPDATE :
	             for ( k = 0 ; k < sqlda_set.getColumnCount(); ++k ) {
	    	         Object pdt = null;
	   	         pdt = sqlda_set.getColumnData(k) ;
		   int  sqltype= getColumnTypeUpdate(rsmeta.getColumnType(k+1));
			 if ( pdt == null ) {
			    // In an UPDATE, a null SMALLINT is bound as an INTEGER null.
			    if (sqltype == Types.SMALLINT)
					sqltype =  Types.INTEGER;
			   statement.setNull(k+1,sqltype);
  			} else {
	   	         switch (sqltype) {
			 	case Types.DECIMAL:
				    // DECIMAL values pass through their decimal string into a Double, so 12.345 is
				    // sent as the double 12.345, and digits beyond double precision are rounded.
				    BigDecimal decimalobj = (BigDecimal)pdt;	
				    String tstr= decimalobj.toString();
				    statement.setDouble(k+1,new Double(tstr));
				break ;
		      		case Types.CHAR: 
				case Types.VARCHAR: 
				statement.setString(k+1,(String)pdt);
			                    break ;
	   	      		case Types.LONGVARCHAR:
	   	 			statement.setLongString(k+1,(String)pdt);
			                    break;
		      		case Types.FLOAT: 
					statement.setFloat(k+1,(float)((Double)pdt).doubleValue());
				 		 break ; 
		      		case Types.DOUBLE: 
					statement.setDouble(k+1,(Double)pdt );
				 		 break ; 
	   	      		case Types.INTEGER: 
	   	      		case Types.SMALLINT: 
					statement.setInt(k+1,(Integer)pdt);
				 		break ; 
	   	  
		      		case Types.VARBINARY: 
		      		case Types.BINARY: 
					statement.setBytes(k+1, (byte[]) pdt ); 
						 break ;
	   		}
	   	  }
	       }
 	    // After the SET loop, k equals the number of SET columns, so with 3 SET columns the first
 	    // WHERE value becomes parameter 4.
 	    int  limit = k;
	    for ( int break_index =0 ; break_index< sqlda_where.getColumnCount(); ++break_index) {
		Object pdt = null;
		pdt = sqlda_where.getColumnData(break_index) ;
        	int  sqltype= getColumnTypeUpdate(rsmeta.getColumnType(break_index+1));
		if ( pdt == null ) {
			   statement.setNull(limit+break_index+1,sqltype);
  			} else {
			 System.out.println("columnType = " + sqltype);
	   	         switch (sqltype) {
			 	case Types.DECIMAL:
				    BigDecimal decimalobj = (BigDecimal)pdt;	
				    String tstr= decimalobj.toString();
				    statement.setDouble(limit+break_index+1,new Double(tstr));
				break ;
		      		case Types.CHAR: 
				case Types.VARCHAR: 
				statement.setString(limit+break_index+1,(String)pdt);
			                    break ;
	   	      		case Types.LONGVARCHAR:
	   	 			statement.setLongString(limit+break_index+1,(String)pdt);
			                    break;
		      		case Types.FLOAT: 
					statement.setFloat(limit+break_index+1,(float)((Double)pdt).doubleValue());
				 		 break ; 
		      		case Types.DOUBLE: 
					statement.setDouble(limit+break_index+1,(Double)pdt );
				 		 break ; 
	   	      		case Types.INTEGER: 
	   	      		case Types.SMALLINT: 
					statement.setInt(limit+break_index+1,(Integer)pdt);
				 		break ; 
	   	  
		      		case Types.VARBINARY: 
		      		case Types.BINARY: 
					statement.setBytes(limit+break_index+1, (byte[]) pdt ); 
						 break ;
	   		}
	   	  }
		}
	
	      break ;   

         case DML_DELETE :
	       for ( i = 0 ; i < sqlda_where.getColumnCount(); ++i ) {
	           Object pdt = null;
		   pdt = sqlda_where.getColumnData(i) ;
        	   int  sqltype= getColumnTypeUpdate(rsmeta.getColumnType(i+1));
		   if ( pdt == null ) {
			statement.setNull(i+1,sqltype);
  			}
		   else {
	   	    switch (sqltype) {
			 case Types.DECIMAL:
				statement.setBigDecimal(i+1,(BigDecimal)pdt);	
                                statement.setDouble(i+1,(Double)pdt);		    	  	    
                                break ;
		      case Types.CHAR: 
			case Types.VARCHAR: 
				statement.setString(i+1,(String)pdt);
			         break ;
	   	      case Types.LONGVARCHAR:
	   	 		statement.setLongString(i+1,(String)pdt);
			         break;
		      case Types.FLOAT: 
				statement.setFloat(i+1,(float)((Double)pdt).doubleValue());
		 	         break; 
		      case Types.DOUBLE: 
				statement.setDouble(i+1,(Double)pdt );
				break; 
	   	      case Types.INTEGER: 
				statement.setInt(i+1,(Integer)pdt);
					 break ; 
	   	      case Types.SMALLINT: 
				statement.setShort(i+1,(short)((Integer)pdt).intValue());
					 break ; 
	   	  
		      case Types.VARBINARY: 
		      case Types.BINARY: 
				statement.setBytes(i+1, (byte[]) pdt ); 
				 break ;
	   		}
	   	  }
	        }
  		 break ;   
 	default:
	   break ;
       }
	// Runs the statement and closes it. Nulling the local keeps the finally block from closing it
	// a second time.
	statement.execute();
	statement.close();
	statement =null; 
	
    }
catch ( SQLException ex ) {
		throw ex;
    	      }
 catch ( Exception e  ) {
		System.out.println( "Exception " + e.toString() );
   } 
   finally {
            if (statement != null)
            statement.close();
            statement =null ;
            sqlda_set = null ;
            sqlda_where = null ;
            sqlda_metadata = null ;	
  } 
 
} 


private void executeCXA2Update(SQLStmt ss_statement,int Type) throws SQLException  {
	PreparedStatement  statement = null ;
        SQLDA         sqlda_set = null ;
        SQLDA         sqlda_where = null ;
        SQLDA         sqlda_metadata = null ;
        int number_of_column = 0 ;
        int number_of_columns_where = 0 ;
        int number_of_columns_set = 0 ;
        int i,k = 0 ;
	int param_count =1;
	String cname = null;
	StringBuffer sql_stmt = new StringBuffer(20); 
	String tname = null;
	int not_first_flag = 0;
		
// Builds parameterised SQL itself from the SQLDA metadata and table name instead of asking the
// SQLStmt for it. INSERT lists every column with one ? each, UPDATE sets every column and matches
// the old row, and DELETE only matches the old row. WHERE terms use IS NULL for null old values
// and = ? otherwise, so only non-null old values take a parameter.
try {
	Connection connection01 = this.statement.getCXAConnectionObj();
        int currentrow = ss_statement.getRawCurrentRow();
        int urow = ss_statement.getUpdatedRow();
        // DELETE is exempt from the moved-cursor check; INSERT and UPDATE are refused when an
        // updated row exists and the cursor is elsewhere.
        if ((Type != DML_DELETE ) && (urow != -1) &&(currentrow != urow )) {
            throw new SQLException("Cursor moved away from updated row", "IM001");
        }
        // The SQLStmt must report itself updatable before any text is built.
        if (!ss_statement.getIsUpdatable()) {
            throw new SQLException("Is not updatable", "IM001");  
        }    
        sqlda_metadata = ss_statement.getMetaData() ;
        sqlda_set = ss_statement.getSqlda(true);
        sqlda_where = ss_statement.getSqlda(false);
	tname =  ss_statement.getTableName( );
	switch(Type) {
    		case DML_INSERT :
			sql_stmt.append("INSERT INTO "+ tname + " ( "); 
             		for ( i = 0 ; i < sqlda_metadata.getColumnCount(); ++i ) {
				if (i > 0 ) 
		    	   		sql_stmt.append(',');   	 
		      	 		sql_stmt.append(sqlda_metadata.getColumnName(i));
	           	}
	          	sql_stmt.append(" ) VALUES (");
	          	for ( i = 0 ; i < sqlda_metadata.getColumnCount(); ++i ) {
				if (i > 0 ) 
		    	   		sql_stmt.append(',');   	 
		      	 		sql_stmt.append('?');
	           	}
	          	sql_stmt.append(")");
        	 	break ;   
    	 	case DML_UPDATE :
	             	sql_stmt.append("UPDATE "+ tname + " SET "); 
             		for ( i = 0 ; i < sqlda_metadata.getColumnCount(); ++i ) {
				if (i > 0 ) 
		    	   		sql_stmt.append(',');   	 
		      	 		sql_stmt.append( sqlda_metadata.getColumnName(i)+" = ? ");
	           	}
	          	sql_stmt.append(" WHERE ");
	          	// not_first_flag suppresses the AND before the first term. With old values 7 and
	          	// null in columns A and B, the clause reads WHERE A = ?  AND B IS NULL.
	          	not_first_flag = 1;
	          	for ( i = 0 ; i < sqlda_where.getColumnCount(); ++i ) {
				if (not_first_flag == 1) 
					not_first_flag = 0;
		    	   	else 
		    	   		sql_stmt.append(" AND ");
			     	if  (sqlda_where.getColumnData(i) == null) 
		      		 		sql_stmt.append(sqlda_metadata.getColumnName(i) + " IS NULL ");
			     	else 
		                 		sql_stmt.append(sqlda_metadata.getColumnName(i) + " = ? ");
	           	}
	      		break ;   
		case DML_DELETE :
		      	sql_stmt.append("DELETE FROM "+ tname); 
	          	sql_stmt.append(" WHERE ");
			not_first_flag =1;
          	for ( i = 0 ; i < sqlda_where.getColumnCount(); ++i ) {  
				if (not_first_flag == 1) 
					not_first_flag = 0;
		    	   	else 
		    	   		sql_stmt.append(" AND ");
			
			if  (sqlda_where.getColumnData(i) == null) 
		               sql_stmt.append(sqlda_metadata.getColumnName(i) + " IS NULL ");
			else 
		            sql_stmt.append(sqlda_metadata.getColumnName(i) + " = ? ");
          		}
	      	break ;   
 	default:
	  	break ;
	    
       }
	
	statement = (PreparedStatement) connection01.prepareStatement(sql_stmt.toString());
        param_count = 0;
	statement.clearParameters();
 	switch(Type){
         case DML_INSERT: 
         	for ( i = 0 ; i < sqlda_set.getColumnCount(); ++i ) {
	    	    Object pdt = null;
	   	    pdt = sqlda_set.getColumnData(i) ;
                    int  sqltype= getColumnTypeUpdate(rsmeta.getColumnType(i+1));
	   	    if ( pdt == null ) 
			     statement.setNull(i+1,sqltype);
  		    else {
	   	 	    switch (sqltype) {
			 	case Types.DECIMAL:
				        Double temp1 = null;
					try {
						BigDecimal decimalobj = (BigDecimal)pdt;	
						String tstr= decimalobj.toString();
						temp1 = new Double(tstr);
                                   } catch (Exception ecpt) { 
                                         temp1 = (Double)pdt;  
                                         BigDecimal bdNum = new BigDecimal(temp1.doubleValue()); 
                                         updateBigDecimal(i + 1, bdNum);
                                          	}
                                         statement.setDouble(i+1,temp1);    
                                break;
		      		case Types.CHAR: 
				case Types.VARCHAR: 
				   statement.setString(i+1,(String)pdt );
			                    break;
	   	      		case Types.LONGVARCHAR:
	   	 			statement.setLongString(i+1,(String)pdt);
			                    break;
		      		case Types.FLOAT: 
					statement.setFloat(i+1,(float)((Double)pdt).doubleValue());
				 		 break ; 
		      		case Types.DOUBLE: 
					statement.setDouble(i+1,(Double)pdt );
				 		 break ; 
	   	      		case Types.INTEGER: 
					statement.setInt(i+1,(Integer)pdt);
				 		break ; 
	   	      		case Types.SMALLINT: 
					statement.setInt(i+1,(Integer)pdt);
					break ; 
		      		case Types.VARBINARY: 
		      		case Types.BINARY: 
					statement.setBytes(i+1, (byte[]) pdt ); 
			    	 		 break ;
		
	   		}
	   	  }
		  
	       }
	
	      break ;   
         case DML_UPDATE :
	             int limit;
	             // WHERE parameters are numbered only for the non-null columns
	             int where_count = 0;
	             for ( k = 0 ; k < sqlda_set.getColumnCount(); ++k ) {
	    	         	Object pdt = null;
	   	         	pdt = sqlda_set.getColumnData(k) ;
		  		int  sqltype= getColumnTypeUpdate(rsmeta.getColumnType(k+1));
			 	if ( pdt == null ) {
		 		statement.setNull(k+1,sqltype);
  			} else {
	   	         switch (sqltype) {
			 	case Types.DECIMAL:
				    Double temp1;
			            try {
				    	BigDecimal decimalobj = (BigDecimal)pdt;	
				    	String tstr= decimalobj.toString();
				    	temp1 = new Double(tstr);
                                   } catch (Exception ecpt) { 
                                         temp1 = (Double)pdt;  
                                         BigDecimal bdNum = new BigDecimal(temp1.doubleValue()); 
                                         updateBigDecimal(k + 1, bdNum);
                                          	}
                                         statement.setDouble(k+1,temp1);   
                                break;
		      		case Types.CHAR: 
				case Types.VARCHAR: 
				   statement.setString(k+1,(String)pdt );
			                    break;
	   	      		case Types.LONGVARCHAR:
	   	 			statement.setLongString(k+1,(String)pdt);
			                    break;
		      		case Types.FLOAT: 
					statement.setFloat(k+1,(float)((Double)pdt).doubleValue());
				 		 break ; 
		      		case Types.DOUBLE: 
					statement.setDouble(k+1,(Double)pdt );
				 		 break ; 
	   	      		case Types.INTEGER: 
					statement.setInt(k+1,(Integer)pdt);
				 		break ; 
	   	      		case Types.SMALLINT: 
					statement.setInt(k+1,(Integer)pdt);
					break ; 
		      		case Types.VARBINARY: 
		      		case Types.BINARY: 
					statement.setBytes(k+1, (byte[]) pdt ); 
						 break ;
	   		}
	   	  }
	       }
		      // limit is the SET parameter count. With 3 SET columns and old values 5, null and
		      // 'x', where_count gives parameters 4 and 5 to the first and third values, matching
		      // the two placeholders the WHERE text contains.
		      limit = k ;
	    for ( k = 0 ; k < sqlda_where.getColumnCount(); ++k ) {
	           	Object pdt = null;
		   	pdt = sqlda_where.getColumnData(k) ;
        	   	int  sqltype= getColumnTypeUpdate(rsmeta.getColumnType(k+1));
			if ( pdt != null ) {
				    switch (sqltype) {
			 		case Types.DECIMAL:
				    	
            			    	Double temp1;
			            	try {
		                		BigDecimal decimalobj = (BigDecimal)pdt;	
		                		String tstr= decimalobj.toString();
		                		temp1 = new Double(tstr);
                                   	}catch (Exception ecpt) { 
                                         	temp1 = (Double)pdt;  
                                         	BigDecimal bdNum = new BigDecimal(temp1.doubleValue()); 
                                          	}
                                         statement.setDouble(limit + where_count + 1,temp1);   
                                        	break;
		      			case Types.CHAR: 
					case Types.VARCHAR: 
					   statement.setString(limit+where_count+1,(String)pdt );
			                    break;
	   	      			case Types.LONGVARCHAR:
	   	 				statement.setLongString(limit+where_count+1,(String)pdt);
			                    	break;
		      			case Types.FLOAT: 
						statement.setFloat(limit+where_count+1,(float)((Double)pdt).doubleValue());
				 		 break ; 
		      			case Types.DOUBLE: 
						statement.setDouble(limit+where_count+1,(Double)pdt );
				 		 break ; 
	   	      			case Types.INTEGER: 
	   	      			case Types.SMALLINT: 
						statement.setInt(limit+where_count+1,(Integer)pdt);
						break ; 
		      			case Types.VARBINARY: 
		      			case Types.BINARY: 
					statement.setBytes(limit+where_count+1, (byte[]) pdt ); 
						 break ;
		
	   			}
				    where_count++;
	   	  	}
		}
	
	           break ;   
         case DML_DELETE :
	          // k counts only the non-null old values, so it tracks the placeholder number; the IS
	          // NULL terms took none.
	          for ( i = 0 , k = 0; i < sqlda_where.getColumnCount(); ++i ) {
	          	Object pdt = null;
		   	pdt = sqlda_where.getColumnData(i) ;
        	   	int  sqltype= getColumnTypeUpdate(rsmeta.getColumnType(i+1));
			if ( pdt != null ) {
			 
		    		switch (sqltype) {
			 		case Types.DECIMAL:
                                    	Double temp1;
			            	try {
		                		BigDecimal decimalobj = (BigDecimal)pdt;	
		                		String tstr= decimalobj.toString();
		                		temp1 = new Double(tstr);
                                   	}catch (Exception ecpt) { 
                                         	temp1 = (Double)pdt;  
                                         	BigDecimal bdNum = new BigDecimal(temp1.doubleValue());        
                                          	}
                                         statement.setDouble(k + 1,temp1);   
                                        	break;
		      			case Types.CHAR: 
					case Types.VARCHAR: 
				   		statement.setString(k+1,(String)pdt );
			                    	break;
	   	      			case Types.LONGVARCHAR:
	   	 				statement.setLongString(k+1,(String)pdt);
			                    	break;
		      			case Types.FLOAT: 
						statement.setFloat(k+1,(float)((Double)pdt).doubleValue());
				 		 break ; 
		      			case Types.DOUBLE: 
						statement.setDouble(k+1,(Double)pdt );
				 		 break ; 
	   	      			case Types.INTEGER: 
	   	      			case Types.SMALLINT: 
						statement.setInt(k+1,(Integer)pdt);
						break ; 
	   	      
		      			case Types.VARBINARY: 
		      			case Types.BINARY: 
						statement.setBytes(k+1, (byte[]) pdt ); 
						 break ;
		
	   		}
				k++;
	   	  }
	        }
  		 break ;   
 	default:
	   		break ;
        }
	statement.execute();
	statement.close();
	statement =null; 
    }
catch ( SQLException ex ) {
		throw ex;
    }
catch ( Exception e  ) {
		throw new SQLException("Error in setting arguments for update","IM001");
	
} 
finally {
            if (statement != null)
            	statement.close();
	statement =null ; 
            sqlda_set = null ;
            sqlda_where = null ;
            sqlda_metadata = null ;	
	    // resetUpdatedRow runs after success and failure alike.
	    ss_statement.resetUpdatedRow();
   } 
} 

/* 
*Update,Insert and delete on updatable result sets are implemented here
*by building the SQL text from the current row values and executing it.
*/  

private void executeCXAUpdate(SQLStmt ss_statement,int Type) throws SQLException  {
	// This local Statement shadows the field, so the connection is fetched through this.statement.
	Statement  statement = null ;
        SQLDA         sqlda_set = null ;
        SQLDA         sqlda_where = null ;
        SQLDA         sqlda_metadata = null ;
        int number_of_column = 0 ;
        int number_of_columns_where = 0 ;
        int number_of_columns_set = 0 ;
        int i = 0,k = 0 ;
	int param_count =1;
	String cname = null;
	int k_withnull=0;
	int i_withnull=0;
	StringBuffer sql_stmt = new StringBuffer(32); 
	String tname = null;
	int not_first_flag = 1;
	int j=0;
		
// Writes the pending insert, update or delete by inlining every value as literal SQL text built by
// getStringData and running it with executeUpdate on a new Statement of the same connection, so no
// parameters are bound. It calls WaitForResultSet on the SQLStmt before reading the SQLDAs.
try {
	Connection connection01 = this.statement.getCXAConnectionObj();
        int currentrow = ss_statement.getRawCurrentRow();
        int urow = ss_statement.getUpdatedRow();
        // DELETE skips the moved-cursor check; the other types are refused when an updated row
        // exists and the cursor has moved off it.
        if ((Type != DML_DELETE ) && (urow != -1) &&(currentrow != urow )) {
        	throw new SQLException("Cursor moved away from updated row", "IM001");
   	}
       	if (!ss_statement.getIsUpdatable()) {
            		throw new SQLException("Is not updatable", "IM001");  
    	}
   	ss_statement.WaitForResultSet( );
        sqlda_metadata = ss_statement.getMetaData() ;
        sqlda_set = ss_statement.getSqlda(true);
        sqlda_where = ss_statement.getSqlda(false);
	// With neither a new nor an old row image there is no current row to write.
	if ((sqlda_set == null) &&  (sqlda_where == null))
		throw new SQLException("Current Row Does Not Exist","IM001");
	tname =  ss_statement.getTableName( );
	switch(Type) {
    		case DML_INSERT :
			// For table T with columns A and B and new values 1 and 'x', this yields INSERT INTO T
			// ( A,B ) VALUES (1,'x').
			sql_stmt.append("INSERT INTO "+ tname + " ( "); 
             		for ( i = 0 ; i < sqlda_metadata.getColumnCount(); ++i ) {
				if (i > 0 ) 
		    	   		sql_stmt.append(',');   	 
		      	 		sql_stmt.append(sqlda_metadata.getColumnName(i));
	           	}
	          	sql_stmt.append(" ) VALUES (");
	          	for ( i = 0 ; i < sqlda_metadata.getColumnCount(); ++i ) {
				if (i > 0) 
		    	   		sql_stmt.append(',');   	 
				sql_stmt.append(getStringData(sqlda_metadata,sqlda_set,i));
	           	}
	          	sql_stmt.append(")");
        	 break ;   
    	 	case DML_UPDATE :
	             	sql_stmt.append("UPDATE "+ tname + " SET "); 
             		for ( i = 0 ; i < sqlda_metadata.getColumnCount(); ++i ) {
				// Columns whose new-image type code is above 100 are left out of the SET list.
				// not_first_flag places commas only between the columns that are kept.
				if (sqlda_set.getColumnType(i) > 100) 	
				    continue;
				if (not_first_flag == 0) 
		    	   	sql_stmt.append(",");   	 
				else 
				    not_first_flag =0;
		      	 		// A column A with new value 5 adds A = 5, and a null adds A =  NULL
		      	 		// through the padded literal that getStringData returns.
		      	 		sql_stmt.append( sqlda_metadata.getColumnName(i)+" = "+getStringData(sqlda_metadata,sqlda_set,i));
	           	}
	          	sql_stmt.append(" WHERE ");
	          	not_first_flag =1;
	          	for ( i = 0 ; i < sqlda_where.getColumnCount(); ++i ) {
				int  sqltype = sqlda_metadata.getColumnType(i);
				// floating point columns are left out of the row match
				if ((sqltype == 480) || (sqltype == 481) ) 	
				    continue;
				if (not_first_flag == 1) 
					not_first_flag = 0;
		    	   	else 
		    	   		sql_stmt.append(" AND ");
			     	// Null old values use IS NULL because = NULL matches no row in SQL.
			     	if  (sqlda_where.getColumnData(i) == null) 
		      		 		sql_stmt.append(sqlda_metadata.getColumnName(i) + " IS NULL ");
			     	else 
		                 		sql_stmt.append(sqlda_metadata.getColumnName(i) + " = "+ getStringData(sqlda_metadata,sqlda_where,i));
	           	}
	      		break ;   
		// Built like the UPDATE WHERE clause: DELETE FROM T WHERE A =  5 AND B IS NULL, with the
		// same floating-point columns skipped.
		case DML_DELETE :
		      	sql_stmt.append("DELETE FROM "+ tname); 
	          	sql_stmt.append(" WHERE ");
			not_first_flag =1;
          	for ( i = 0 ; i < sqlda_where.getColumnCount(); ++i ) {  
				int  sqltype = sqlda_metadata.getColumnType(i);
				// floating point columns are left out of the row match
				if ((sqltype == 480) || (sqltype == 481) ) 	
				    continue;
				if (not_first_flag == 1) 
					not_first_flag = 0;
				else 
				    sql_stmt.append( " AND ");
			
				if  (sqlda_where.getColumnData(i) == null) 
		               sql_stmt.append(sqlda_metadata.getColumnName(i) + " IS NULL ");
				else 
		            sql_stmt.append(sqlda_metadata.getColumnName(i) + " =  "+getStringData(sqlda_metadata,sqlda_where,i));
          		}
	      	break ;   
 	default:
	  	break ;
	    
       }
        
    // A plain Statement is enough because the values are already in the text. It is closed here
    // after the update, or in the finally block when executeUpdate throws.
    statement = (Statement) connection01.createStatement();
        param_count = 0;
   	statement.executeUpdate(sql_stmt.toString());
	statement.close();
	statement =null; 
    }
catch ( SQLException ex ) {
		throw ex;
    	
}
catch ( Exception e  ) {
  // Other exceptions become IM001 errors naming i, the loop index the builder last reached.
  throw  new SQLException("Error in setting arguments for update for Column Number <"+i+">","IM001");
	
} 
finally {
            if (statement != null)
            	statement.close();
	    statement =null ; 
            sqlda_set = null ;
            sqlda_where = null ;
            sqlda_metadata = null ;	
	    ss_statement.resetUpdatedRow();
   } 
} 


/**
 * Returns the 1-based index of the named column by shifting rsmeta's 0-based index. It returns -1
 * when the name is unknown and 0 when metadata has not been loaded; the callers here test only for
 * -1.
 */
public int findColumn(String columnName) throws SQLException {
   if (rsmeta == null) return ( 0 );
   int colInd = rsmeta.getColumnIndex(columnName);
   return ( colInd == -1 ? -1 : colInd + 1);
   }

public boolean first() throws SQLException {
   statement.resetUpdates ( );
   return ( this.first1());
}

/**
 * Moves before the first row and calls next, so in forward mode the result is the first row. With
 * FETCH_REVERSE, beforeFirst, isBeforeFirst and next all flip, and the cursor lands on the last
 * physical row.
 */
private boolean first1() throws SQLException {
	switch (statement.getResultSetType()) {
		case TYPE_FORWARD_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
		
		case TYPE_SCROLL_INSENSITIVE:
		this.beforeFirst();
		if (this.isBeforeFirst ( ) == true)
			return next ( );
		else 
			return false;
		default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
		}
}

/**
 * The array, stream, Blob, Clob, Ref, byte, date, time and timestamp getters throw the CXErr
 * 1245206 error for every column.
 */
public Array getArray(int i) throws SQLException {
    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
    }

public Array getArray(String colName) throws SQLException {
	throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException {
	throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
    }

public java.io.InputStream getAsciiStream(String columnName) throws SQLException {
	throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

/**
 * Reads the raw value from the SQLStmt (0-based, hence columnIndex-1) and converts it by the type
 * from rsmeta.getColumnType1. Strings are parsed, DECIMAL is returned as it is, and Double and
 * Integer values go through the double constructor. A CHAR value "1.50" keeps its scale, while the
 * Double 0.1 becomes its exact binary expansion
 * 0.1000000000000000055511151231257827021181583404541015625.
 */
public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException {
  Object	   value=null;
  SQLStmt sqlstatement = statement.getSqlStatement ( );
  if (CXAErr.TraceLevel>= 10) {
        CXAErr.printTraceInformation(this,4,null,"Entered: getBigDecimal(), ColumnIndex :"+columnIndex);
    }
  try {
        value = sqlstatement.getDataObject ( columnIndex-1 );
        if (value == null) {
             wasNull = true;
             return null;
        }
        wasNull = false;
java.math.BigDecimal returnvalue;
switch (this.rsmeta.getColumnType1 (columnIndex)) {
case Types.CHAR:
case Types.VARCHAR: {
        String tempvalue = (String) value;
        returnvalue = new java.math.BigDecimal(tempvalue);
        break;
        }
case Types.DECIMAL : {
        returnvalue = (java.math.BigDecimal) value;
        break;
        }
case Types.FLOAT:
case Types.DOUBLE: {
        Double tempvalue = (Double) value;
        returnvalue = new java.math.BigDecimal(tempvalue.doubleValue() );
        break;
        }
case Types.INTEGER:
case Types.SMALLINT: {
        Integer tempvalue = (Integer) value;
        returnvalue = new java.math.BigDecimal(tempvalue.doubleValue() );
	break;
        }
default: {
        Vector vec = new Vector();
        vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
        vec.add ("java.math.BigDecimal");
        // Other types raise error 1245207, built from the column's type name and the target class
        // name.
        throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
        }
}

  return  returnvalue;
	    
    }
catch (SQLException ex ) {
  throw ex; 
}
catch (Exception e )  {
  if (CXAErr.TraceLevel >= 10)
       CXAErr.printTraceInformation(this,4,e,"Error: getBigDecimal(), Conversion Not Allowed ColumnIndex : "+columnIndex);
  throw new SQLException("Conversion not allowed ");
   }
 }

/**
 * Uses the same conversion as getBigDecimal(int), then rounds HALF_UP to scale. A CHAR value
 * "2.345" with scale 2 gives 2.35, and the Integer 7 gives 7.00. A Double 2.345 gives 2.34,
 * because its exact binary value lies just below 2.345.
 */
public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    Object  value = null;
    SQLStmt sqlstatement = statement.getSqlStatement ( );
    if (CXAErr.TraceLevel>= 10)
        CXAErr.printTraceInformation(this,4,null,"Entered: getBigDecimal(), ColumnIndex :"+columnIndex+" Scale : "+scale);
	try 
	{
         value = sqlstatement.getDataObject ( columnIndex-1 );
         if (value == null) {
             wasNull = true;
             return null;
         }
        wasNull = false;
java.math.BigDecimal returnvalue;
switch(this.rsmeta.getColumnType1(columnIndex)) {
case Types.CHAR:
case Types.VARCHAR : {
                String tempvalue = (String) value;
                returnvalue = new java.math.BigDecimal(tempvalue);
		break;
                }
                 
case Types.DECIMAL:
{
                returnvalue = (java.math.BigDecimal) value;
		break;
                }

case Types.FLOAT:
case Types.DOUBLE: {
                Double tempvalue = (Double) value;
                returnvalue = new java.math.BigDecimal(tempvalue.doubleValue() );
                break ;
                }
                 
case Types.INTEGER:
case Types.SMALLINT: {
                Integer tempvalue = (Integer) value;
                returnvalue = new java.math.BigDecimal(tempvalue.doubleValue() );
                break;
                        }
                default: {
                Vector vec = new Vector();
                vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
                vec.add ("java.math.BigDecimal");
                throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
                }
     }
	return  returnvalue.setScale(scale, java.math.RoundingMode.HALF_UP);
	
			    }
		catch (SQLException ex ) {
					throw ex; 
					}
		catch (Exception e )  {
					if (CXAErr.TraceLevel>= 10)
					CXAErr.printTraceInformation(this,4,e,"Error: getBigDecimal(), Conversion Not Allowed ColumnIndex : "+columnIndex);
					throw new SQLException("Conversion not allowed ");
		 			}
}
 	 
/**
 * Unknown names give null rather than an error, unlike getString and getInt by name, which throw.
 */
public java.math.BigDecimal getBigDecimal(String columnName) throws SQLException {
    int columnIndex ;
    if (CXAErr.TraceLevel>= 10) 
        CXAErr.printTraceInformation(this,4,null,"Entered: getBigDecimal(), ColumnName :"+columnName);
    columnIndex = this.findColumn (columnName);
    if (columnIndex == -1 ) return (null);
    return ( this.getBigDecimal (columnIndex) );
}

public java.math.BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
    int columnIndex ;
    if (CXAErr.TraceLevel>= 10) 
        CXAErr.printTraceInformation(this,4,null,"Entered: getBigDecimal(), ColumnName :"+columnName+" Scale : "+scale);
    columnIndex = this.findColumn (columnName);
    if (columnIndex == -1 ) return (null);
    return ( this.getBigDecimal (columnIndex, scale) );
}


public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException {
  throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

public java.io.InputStream getBinaryStream(String columnName) throws SQLException {
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);

}

public Blob getBlob(int columnIndex) throws SQLException {
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);

}

public Blob getBlob(String columnName) throws SQLException {
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

/**
 * Reads the column through getInt, so 0 is false and any other number is true. A NULL column gives
 * 0 and therefore false. A CHAR value "1" is true, but "true" fails to parse, and every getInt
 * failure is rewritten as error 1245207 with target boolean.
 */
public boolean getBoolean(int columnIndex) throws SQLException {
	try {
            int tempval = getInt(columnIndex);
            if (tempval == 0) return (false);
            return true;
	}
	catch (SQLException ex) {
		Vector vec = new Vector();
                vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
                vec.add ("boolean");
                throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
		}
    }

/**
 * Returns false for an unknown column name instead of throwing.
 */
public boolean getBoolean(String columnName) throws SQLException {
    int columnIndex = this.findColumn (columnName);
    if (columnIndex == -1) return (false);
    return (this.getBoolean ( columnIndex ) );
}

public byte getByte(int columnIndex) throws SQLException {

throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

public byte getByte(String columnName) throws SQLException {
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
    }

/**
 * Only BINARY and VARBINARY columns convert; the byte array from the SQLStmt is returned, and
 * other types raise error 1245207.
 */
public byte[] getBytes(int columnIndex) throws SQLException  {
	SQLStmt s1 = null;
        String   ret_value = null;
	Object       value = null;
	wasNull	=	false;
        s1 = statement.getSqlStatement ( );
        byte[] retval = null;
        if (CXAErr.TraceLevel>= 10) 
            CXAErr.printTraceInformation(this,4,null,"Entered: getBytes(), ColumnIndex :"+columnIndex);
        value = s1.getDataObject(columnIndex-1);
        if (value == null) {
		wasNull = true;
		return null;
        }
        switch (this.rsmeta.getColumnType1( columnIndex ) ) {
		case Types.BINARY :
		case Types.VARBINARY : {
		    retval = (byte[]) value ;
		    break;
		}
		default:  { 
		    Vector vec = new Vector();
		    vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
		    vec.add ("byte[]");
		    throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
		}
        }
        return (retval);
}

public byte[] getBytes(String columnName) throws SQLException {
    
    int columnIndex = this.findColumn (columnName);
    if (columnIndex == -1)
	throw new SQLException("No such column ");
    return ( this.getBytes (columnIndex ) );


}

/**
 * Dispatches a raw catalog value to the translator that matches QueryType. getString, getInt and
 * getDouble funnel through here whenever QueryType is non-zero. An unknown QueryType prints a
 * message and yields null.
 */
public String getCatalogString(int columnIndex,String value) throws SQLException {
		    String return_string;
		    switch (QueryType) {
			case QUERY_TABLE :
				return_string = this.getTables(columnIndex,value );
				break;
			case QUERY_STORED_PROCEDURES :	
				return_string = this.getStoredProcedures(columnIndex,value );
				break;
			case QUERY_STORED_PROCEDURES_COLUMNS :
				return_string = this.getStoredProceduresColumns(columnIndex,value );
				break;
			case QUERY_TABLE_COLUMNS :
				return_string = this.getColumns(columnIndex,value );
				break;
			case QUERY_TABLE_TYPES:
				return_string = this.getTableTypes(columnIndex,value );
				break;
			case QUERY_TABLE_INDEXES:
				return_string = this.getTableIndexes(columnIndex,value );
				break;
			case QUERY_TYPE_INFO:
				return_string = this.getTypeInfo(columnIndex,value);
				break;
			case QUERY_SCHEMAS:
				return_string = this.getSchemas(columnIndex,value);
				break;
			default :	
				System.out.println("Unsupported Query Type ");
				return_string = null;
			}
		    return (return_string);
		}
/**
 * Wraps getString in a StringReader, so binary columns come back as their hex text and a NULL
 * column gives a null reader.
 */
public java.io.Reader getCharacterStream(int columnIndex) throws SQLException {
    String temp = null;
    java.io.StringReader charvalue = null;
    temp = this.getString (columnIndex);
    if (temp != null)
      charvalue = new java.io.StringReader (temp);
    return  (charvalue); 
} 

public java.io.Reader getCharacterStream(String columnName) throws SQLException {
 String temp = null;
 java.io.StringReader charvalue = null;
 temp = this.getString (columnName);
    if (temp != null)
         charvalue = new java.io.StringReader (temp);
    return (charvalue); 
} 

public Clob getClob(int columnIndex) throws SQLException
{
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);

}

public Clob getClob(String columnName) throws SQLException {
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);

}

//Translates raw catalog values of the getColumns() result set
public String getColumns(int columnIndex,String value ) {
    String return_val;
    if (CXAErr.TraceLevel>= 10) 
			CXAErr.printTraceInformation(this,4,null,"Entered: getColumns(), ColumnIndex :"+columnIndex+" S : "+value);
    // DATA_TYPE turns the catalog's type name into a java.sql.Types code, so "INTEGER " becomes
    // "4". IS_NULLABLE and NULLABLE map "Y" to "YES" and "1" and anything else to "NO" and "0", so
    // value must be non-null there. CHAR_OCTET_LENGTH is always "32765" and BUFFER_LENGTH "0".
    switch (columnIndex) {
	case TAB_COL_DATA_TYPE:
		return_val = Integer.toString(this.getTypeFromString(value));
		break;
	case TAB_COL_CHAR_OCTET_LENGTH:
		return_val = "32765";
		break;
	case TAB_COL_IS_NULLABLE:
		if ((value.equals("Y")) == true)
			return_val = "YES";
		else 
			return_val = "NO";
		break;
	case TAB_COL_SIZE:
		   return_val = value;
		   break;
	case TAB_COL_BUFFER_LENGTH:
		return_val = "0";
		break;
	case TAB_COL_NUM_PREC_RADIX:
		 return_val = value;
		 break;
	case TAB_COL_NULLABLE:
		 if ((value.equals("Y")) == true)
		     return_val = "1";
		 else 
		     return_val = "0";
		 break;
	default :
		return_val = value;
		break;

	}


	return (return_val);

}

//Maps native SQLDA type codes to java.sql.Types values; other codes are returned unchanged
public static int getColumnTypeUpdate(int value) throws SQLException
{
	// The codes come in adjacent pairs that map alike, such as 496 and 497 to INTEGER and 480 and
	// 481 to DOUBLE, though 460 maps to CHAR and 461 to VARCHAR. Unknown codes pass through
	// unchanged, so a value that is already a java.sql.Types constant, such as 12, comes back as
	// it is.
	switch (value)
	{
		case 384:
		case 385:
		case 388:
		case 389:
		case 392:
		case 393:
		case 460:
			return Types.CHAR;
		case 448:
		case 449:
			return Types.VARCHAR;
		case 452:
		case 453:
			return Types.CHAR;
		case 456:
		case 457:
			return Types.LONGVARCHAR;
		case 461:
			return Types.VARCHAR;
		case 464:
		case 465:
		case 472:
		case 473:
			return Types.VARCHAR;
		case 468:
		case 469:
			return Types.CHAR;
		case 480:
		case 481:
			return Types.DOUBLE;
		case 484:
		case 485:
			return Types.DECIMAL;
		case 496:
		case 497:
			return Types.INTEGER;
		case 500:
		case 501:
			return Types.SMALLINT;
		case 908:
		case 909:
			return Types.VARBINARY;
		case 912:
		case 913:
			return Types.BINARY;
		default:
                return value;
	}
}


/**
 * Concurrency is owned by the statement; the concurrency field of this class is not consulted
 * here.
 */
public int getConcurrency() throws SQLException {

return (statement.getResultSetConcurrency ( ));
	}

/**
 * The cursor name comes from the statement's SQLStmt.
 */
public String getCursorName() throws SQLException {
    SQLStmt s = statement.getSqlStatement ( );
    return ( s.getCursorName ( ) );
 }


public java.sql.Date getDate(int columnIndex) throws SQLException {

    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
 
             } 

public java.sql.Date getDate(int columnIndex, Calendar cal) throws SQLException {
    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);

}

public java.sql.Date getDate(String columnName) throws SQLException {

    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);

}

public java.sql.Date getDate(String columnName, Calendar cal) throws SQLException {

    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);

}


//A non-zero QueryType marks a catalog result set whose values are translated.
public double getDouble(int columnIndex) throws SQLException  {
     String val = null;
    Double ret_value = null;
     if (CXAErr.TraceLevel>= 10) 
	  CXAErr.printTraceInformation(this,4,null,"Entered: getDouble(), ColumnIndex :"+columnIndex);
     SQLStmt s1 = statement.getSqlStatement ( );
    wasNull = false;
	 // Catalog results take the value from getString, which has already run the translator, and
	 // parse it. getString is called once to test for null and again to parse, and a null gives
	 // 0.0.
	 if (QueryType != 0 ) {
		if (this.getString(columnIndex)!= null)
		return ( new Double(this.getString(columnIndex))).doubleValue();
		else
		return 0.0d;
	 }
    // INTEGER and SMALLINT widen exactly, DECIMAL uses doubleValue and may round, strings are
    // parsed, and Double values are returned as they are.
    try  {
	 Object pd = null;
	 pd = s1.getDataObject ( columnIndex-1);
	 if ( pd == null )  {
		wasNull = true;
		return 0d;
	 } 
	    switch(this.rsmeta.getColumnType1(columnIndex)) {
		case Types.CHAR:
		case Types.VARCHAR:
		    val = (String)pd ;
		    ret_value = new Double(val);
		    break;
		case Types.DECIMAL:
		    java.math.BigDecimal temp = (java.math.BigDecimal)pd ;
		    ret_value = new Double (temp.doubleValue());
		    break;
		case Types.INTEGER:
		case Types.SMALLINT:
		    Integer val1 = (Integer)pd ;
		    ret_value = new Double(val1.intValue());
		    break;
		case Types.FLOAT:
		case Types.DOUBLE:
		    ret_value = (Double)pd ;
		    break;
		default :
		    Vector vec = new Vector();
		    vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
		    vec.add ("Double");
		    throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
	    }
	}
    catch (SQLException ex ) {
					throw ex; 
				}
    catch (Exception e )  {
					if (CXAErr.TraceLevel>= 10)
					CXAErr.printTraceInformation(this,4,e,"Error: getDouble(), Conversion Not Allowed ColumnIndex : "+columnIndex);
					throw new SQLException("Conversion not allowed ");
		 		}
 if (QueryType != 0 ) {
                String retStr = getCatalogString(columnIndex,ret_value.toString());
		if (retStr == null){
			wasNull = true;
			return 0d;
		}
 		ret_value = new Double(retStr);
			
		}
return ( ret_value.doubleValue() );

}
   
public double getDouble(String columnName) throws SQLException {

    // Unknown names throw "No such column" here, unlike the BigDecimal and boolean lookups by
    // name.
    int columnIndex = this.findColumn ( columnName );
    if (columnIndex == -1)
	     throw new SQLException("No such column ");
	 
    return (this.getDouble  ( columnIndex ) );

    }


/**
 * Returns the direction set by setFetchDirection, which is FETCH_FORWARD until changed.
 */
public int getFetchDirection() throws SQLException {
    return ( this.fetchDirection);

    }

/**
 * Returns this result set's own fetch size, which starts at 1 and changes only through
 * setFetchSize.
 */
public int getFetchSize() throws SQLException {
    return ( this.fetchSize);

    }


/**
 * Narrows getDouble to float, so 0.1 becomes 0.1f. Any failure is rewritten as error 1245207 with
 * target Float.
 */
public float getFloat(int columnIndex) throws SQLException  {
	 double d_val = 0 ;
	 Float ret_value = null;
	try {
		if (CXAErr.TraceLevel>= 10) 
			CXAErr.printTraceInformation(this,4,null,"Entered: getFloat(), ColumnIndex :"+columnIndex);
	
		d_val =this.getDouble( columnIndex) ;
		return ( (float)d_val );
	    }
	catch (SQLException ex) {
		Vector vec = new Vector();
		vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
		vec.add ("Float");
		throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
	     }
}

/**
 * On failure, looks the column up again only to name its type in error 1245207.
 */
public float getFloat(String columnName) throws SQLException  {
int columnIndex;
	 double d_val = 0 ;
	 Float ret_value = null;
   try {
	d_val = this.getDouble( columnName ) ;
	}
   catch ( SQLException ex ) {
	columnIndex = this.findColumn ( columnName ); 
	Vector vec = new Vector();
	vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
	vec.add ("Float");
	throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
	}  
return ( (float)d_val );
}

/**
 * Catalog results parse the translated text from getString, so a DATA_TYPE value "INTEGER " reads
 * as 4. Otherwise DECIMAL and Double values are truncated toward zero by intValue (2.9 gives 2,
 * -2.9 gives -2), and strings must be plain integers, so "2.5" fails.
 */
public int getInt(int columnIndex) throws SQLException  {
   Object pd = null; 
   int ret_value = 0;
   SQLStmt s1 = statement.getSqlStatement ( );
   if (CXAErr.TraceLevel>= 10) 
	CXAErr.printTraceInformation(this,4,null,"Entered: getInt(), ColumnIndex :"+columnIndex);
   if (QueryType != 0 )
	if (this.getString(columnIndex) != null)
	return ( new Integer(this.getString(columnIndex)) ).intValue();
	else 
	return 0;	

   try {
        pd = s1.getDataObject ( columnIndex-1);
        if ( pd == null )   {
			wasNull = true;
			return 0;
		}
        switch ( this.rsmeta.getColumnType1(columnIndex) ) {
		case Types.CHAR:
		case Types.VARCHAR : {
			String val = (String)pd ;
			ret_value = new Integer(val).intValue();
			break;
			}
		case Types.DECIMAL : {
			java.math.BigDecimal temp1 = (java.math.BigDecimal)pd ;
			ret_value = new Integer (temp1.intValue());
			break;
			}
		case Types.INTEGER:
		case Types.SMALLINT :
			ret_value = ((Integer)pd ).intValue();
			break;
		case Types.DOUBLE:
		case Types.FLOAT: {
			Double val1 = (Double)pd ;
			ret_value = new Integer(val1.intValue());
			break;
			}
		default :
		{
			Vector vec = new Vector();
			vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
			vec.add ("Integer");
			throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
			}
        	}
	 }
   catch (SQLException ex ) {
	 throw ex;
	 }
    catch (Exception e )  {
	 if (CXAErr.TraceLevel >= 10)
		 CXAErr.printTraceInformation(this,4,e,"Error: getInt(), Conversion Not Allowed ColumnIndex : "+columnIndex);
	throw new SQLException("Conversion not allowed ");
	} 
   // wasNull is cleared only after a successful non-null conversion.
   wasNull = false;
   return ( ret_value );
 } 



public int getInt(String columnName) throws SQLException {

    int columnIndex = this.findColumn (columnName);
	if (columnIndex == -1)
		throw new SQLException("No such column ");
    return (this.getInt ( columnIndex ) );

	}

/**
 * Goes through getInt, so the result always lies within the int range. Any failure becomes error
 * 1245207 with target Long.
 */
public long getLong(int columnIndex) throws SQLException {
 
   long ret_value = 0;
try  {
   if (CXAErr.TraceLevel>= 10) 
		CXAErr.printTraceInformation(this,4,null,"Entered: getLong(), ColumnIndex :"+columnIndex);
    ret_value = (long)this.getInt( columnIndex );
    return (ret_value );
    }
  catch (SQLException ex) {
		Vector vec = new Vector();
		vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
		vec.add ("Long");
		throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
		}
} 

   
public long getLong(String columnName) throws SQLException {
    int columnIndex = this.findColumn (columnName);
	if (columnIndex == -1)
		throw new SQLException("No such column ");
    try {
	return ( (long)this.getInt ( columnIndex ));
	} 
    catch (SQLException ex) {
			Vector vec = new Vector();
			vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
			vec.add ("Long");
			throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
		}

    }

/**
 * Builds rsmeta once and returns the cached object on later calls. When the SQLStmt has no SQLDA
 * metadata yet, SqlCli.SQLDescribe is called first, and a -1 result becomes a SQLException
 * carrying SqlCli's error code.
 */
public java.sql.ResultSetMetaData getMetaData(  ) throws SQLException {
    SQLDA sqlda=null;
     if (rsmeta != null) return ( rsmeta );
    SqlCli cliobj = statement.getCliObject ( );
     if (statement.sqlStmt != null)
         sqlda = statement.sqlStmt.getMetaData ( );
     if (sqlda == null) {
        if (CXAErr.TraceLevel!=0)
            CXAErr.printTraceInformation(this,4,null,"Entered: getMetaData(), Calling SQLDescribe");
        if ( cliobj.SQLDescribe(statement.getSqlStatement ( ) ) == -1 )
        {
            if (CXAErr.TraceLevel!=0)
                CXAErr.printTraceInformation(this,4,null,"Error: getMetaData(), Calling SQLDescribe errorcode = "+cliobj.getErrCode ( ));
            throw new SQLException("Error in Describe ","    ",cliobj.getErrCode ( ));
        }
   	 }
        
     rsmeta = new ResultSetMetaData(statement);
     if (CXAErr.TraceLevel!=0)
        CXAErr.printTraceInformation(this,4,null,"Exited: getMetaData(), Calling SQLDescribe");
    return (rsmeta);
}


  /**
   * For ordinary results the SQLStmt's object is returned as it is, so its class follows the
   * column: String, BigDecimal, Integer, Double or byte[] in the conversions used here. For
   * getColumns() catalog results the value is rebuilt per column: strings through getString, a
   * Short for SOURCE_DATA_TYPE and an Integer for the numeric columns, each after catalog
   * translation. Other catalog kinds return the raw value.
   */
  public Object getObject(int columnIndex) throws SQLException {
    SQLStmt s1 = statement.getSqlStatement ( );
    Object value;
    wasNull = false;
    if (CXAErr.TraceLevel>= 10) 
	CXAErr.printTraceInformation(this,4,null,"Entered: getObject(), ColumnIndex :"+columnIndex);
    try
    {
     value = s1.getDataObject ( columnIndex-1 );
     if (value == null) {
                wasNull = true;
                return null;
    		}
	}
    catch(Exception e)
       {
        if (CXAErr.TraceLevel>= 10) 
	    CXAErr.printTraceInformation(this,4,e,"Error: getObject(), Conversion Not Allowed ColumnIndex : "+columnIndex);
        throw new SQLException("Conversion not allowed ");
       }

    if (QueryType == QUERY_TABLE_COLUMNS) {
	switch (columnIndex) {
		case TAB_COL_CAT:
		case TAB_COL_SCHEM:
		case TAB_COL_TABLE_NAME:
		case TAB_COL_NAME:
		case TAB_COL_TYPE_NAME :
		case TAB_COL_IS_NULLABLE :
		case TAB_COL_SCOPE_CATLOG:
		case TAB_COL_SCOPE_SCHEMA :
		case TAB_COL_SCOPE_TABLE:
		case TAB_COL_REMARKS :
		case TAB_COL_COLUMN_DEF:
			return (this.getString ( columnIndex));
		case TAB_COL_SOURCE_DATA_TYPE:
			return  ( new Short((short)this.getInt(columnIndex)));	
		case TAB_COL_DATA_TYPE:
		case TAB_COL_SIZE:
		case TAB_COL_BUFFER_LENGTH:
		case TAB_COL_SCALE:
		case TAB_COL_NULLABLE:
		case TAB_COL_NUM_PREC_RADIX : 		
		case TAB_COL_SQL_DATA_TYPE:
		case TAB_COL_SQL_DATETIME_SUB:
		case TAB_COL_CHAR_OCTET_LENGTH:
		case TAB_COL_ORDINAL_POSITION:
			return ( new Integer(this.getInt(columnIndex)));
		default:
			break;
	}
    }
   
    return(value);
          
}

  public Object getObject(int columnIndex, Map map) throws SQLException {
  
    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

  public Object getObject(String columnName) throws SQLException {
    
    int columnIndex = this.findColumn (columnName);
	if (columnIndex == -1)
		throw new SQLException("No such column ");
    return (this.getObject ( columnIndex ) );
}

  public Object getObject(String columnName, Map map) throws SQLException {

    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
  }


   

  public Ref getRef(int columnIndex) throws SQLException {
   throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);

  }

  public Ref getRef(String columnName) throws SQLException {
    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);

  }


   /**
    * Forward-only results return rowNumber, the count of successful next1 fetches. Scrollable
    * results return 0 when the raw current row is -2. Otherwise they return the statement's
    * forward or reverse row number according to fetchDirection.
    */
   public int getRow() throws SQLException {
    if (statement.getResultSetType ( ) == TYPE_FORWARD_ONLY)
      return ( rowNumber );
  
    if (statement.getRawCurrentRow() == -2)
      return ( 0 );
    if (fetchDirection == FETCH_FORWARD)
       	return (statement.getRowNumber ( ) );
    else 
	return (statement.getRevRowNumber ( ) );
   }    	

/**
 * Schema values pass through unchanged.
 */
protected String getSchemas(int columnIndex,String S) {
		    if (CXAErr.TraceLevel>= 10) 
				CXAErr.printTraceInformation(this,4,null,"Entered: getSchemas(), ColumnIndex :"+columnIndex+" S "+S);
		    return (S);
		} 

/**
 * Truncates getInt to short by keeping the low 16 bits, so 70000 becomes 4464. Failures become
 * error 1245207 with target short.
 */
public short getShort(int columnIndex) throws SQLException
{
	try  {
	if (CXAErr.TraceLevel>= 10) 
			CXAErr.printTraceInformation(this,4,null,"Entered: getFloat(), ColumnIndex :"+columnIndex);
        return ( (short)this.getInt( columnIndex) );

    }
   catch (SQLException ex) {
		Vector vec = new Vector();
		vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
		vec.add ("short");
		throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
	}
}

public short getShort(String columnName) throws SQLException {
   int columnIndex = this.findColumn (columnName);
	if (columnIndex == -1)
		throw new SQLException("No such column ");
   try  {
	return ( this.getShort ( columnIndex) );
 	}
   catch (SQLException ex) {
		Vector vec = new Vector();
		vec.add (this.rsmeta.getColumnTypeName ( columnIndex ) );
		vec.add ("short");
		throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
    }

}

public java.sql.Statement getStatement() throws SQLException {
    return ((java.sql.Statement)(statement));	
	}

/**
 * Every column except PROCEDURE_TYPE passes through unchanged.
 */
protected String getStoredProcedures(int columnIndex, String value ) {
    if (CXAErr.TraceLevel>= 10) 
			CXAErr.printTraceInformation(this,4,null,"Entered: getStoredProcedures(), ColumnIndex :"+columnIndex+" S "+value);
    String return_val;
    switch (columnIndex) 
    {
	case PROCEDURE_TYPE:
		return_val = "0";
	   	break;
	default :
 		return_val = value;
   }
   return (return_val); 
}

/**
 * PROC_COL_TYPE is always "2", PROC_NULLABLE maps "Y" to "1" and anything else to "0", and
 * PROC_COL_DATA_TYPE becomes a java.sql.Types code through getTypeFromString.
 */
protected String getStoredProceduresColumns(int columnIndex, String value ) {
    String return_val = null;
    if (CXAErr.TraceLevel>= 10) 
			CXAErr.printTraceInformation(this,4,null,"Entered: getStoredProcedureColumns(), ColumnIndex :"+columnIndex+" S "+value);
    switch (columnIndex) 
    {
	case PROC_RADIX:
		break;
	case PROC_NULLABLE :
		if ((value.equals("Y")) == true)
		     return_val = "1";
		else 
		     return_val = "0";
		break;
	case PROC_COL_TYPE:
		return_val = "2";
		break;
	case PROC_COL_DATA_TYPE:
		return_val = Integer.toString(this.getTypeFromString(value));
		break;
	default :
		return_val = value;
		break;

	}


	return (return_val);
}

/**
 * Converts by column type. Binary bytes become upper-case hex, so bytes 0x0A and 0xFF give "0AFF".
 * Numbers use toString: the Double 1.0 gives "1.0", and a DECIMAL keeps its scale. Types outside
 * the switch give null. Catalog results then pass through getCatalogString, except binary values,
 * which return before that step.
 */
public String getString(int columnIndex) throws SQLException {

    SQLStmt sqlstatement = statement.getSqlStatement ( );
    Object temp;
    String retval = null;
    wasNull = false;
    if (CXAErr.TraceLevel>= 10) 
			CXAErr.printTraceInformation(this,4,null,"Entered: getString(), ColumnIndex :"+columnIndex);
    try {
        temp = sqlstatement.getDataObject ( columnIndex-1 );
        if (temp == null) {
            wasNull = true;
            return null;
        }

	switch (this.rsmeta.getColumnType1(columnIndex)) {
		case Types.VARBINARY:
		case Types.BINARY :
			retval = byte2hexString ( (byte []) temp );
			return retval; 
		case Types.CHAR : 
		case Types.VARCHAR:
                           retval = (String) temp; 
			   break;
		case Types.DECIMAL:
                	java.math.BigDecimal decimalval = (java.math.BigDecimal) temp;
			retval = decimalval.toString();
			break;
		case Types.INTEGER:
		case Types.SMALLINT:
			Integer temp1 = (Integer) temp;
			retval = temp1.toString();
			break;
		case Types.FLOAT:
		case Types.DOUBLE:
			Double tempval2 = (Double) temp;
			retval = tempval2.toString();
			break;
		default:
			break;
		}
	}
     catch (Exception e)
        {throw new SQLException("Conversion not allowed for column "+columnIndex+ "ColumnType is "+this.rsmeta.getColumnType1(columnIndex));}
     if ( QueryType != 0 )
		return (this.getCatalogString(columnIndex,retval));
    return (retval); 
		
}

public String getString(String columnName) throws SQLException {

    // Unknown names throw "No such column".
    int columnIndex = this.findColumn (columnName);
	if (columnIndex == -1)
		throw new SQLException("No such column ");
    return (this.getString ( columnIndex ) );

}


/**
 * Renders column_num of the given SQLDA as an SQL literal, with the type taken from rsmeta at
 * column_num. NULL becomes " NULL ", strings are quoted with embedded quotes doubled (O'Brien
 * gives 'O''Brien'), and numbers use toString. Types without a case return a single space.
 */
public String getStringData(SQLDA sqlda_metadata,int column_num)    throws SQLException {   
String s_stringData =  " ";
String s_temp = null;
Object  s_pdt = null;
int sqltype = 0;
	 s_pdt   = sqlda_metadata.getColumnData(column_num) ;
sqltype = getColumnTypeUpdate(this.rsmeta.getColumnType(column_num));
        if ( s_pdt == null ) {
		s_stringData = " NULL ";
		return s_stringData;

  	}
        switch (sqltype) {
		case Types.DECIMAL:
		try {
		    s_stringData =  ( (java.math.BigDecimal) s_pdt).toString() ;
		    }
		catch (Exception ecpt) {
					Double temp = (Double)s_pdt;  
					BigDecimal bdNum = new BigDecimal(temp.doubleValue()); 
					updateBigDecimal(column_num + 1, bdNum);
					s_stringData = temp.toString() ;
					}

			break;
           case Types.CHAR:
           case Types.LONGVARCHAR:
           case Types.VARCHAR :
    	    	s_stringData =  "'"+  ((String)  s_pdt ).replace("'", "''")+"'";
		break;
    	   case Types.DOUBLE:
		s_stringData =  ( (Double) s_pdt ).toString() ;
		break;
    	   case Types.SMALLINT:
    	   case Types.INTEGER:
		s_stringData =  ( (Integer) s_pdt ).toString() ;
		break;
	   
	default :
		break;	
			
	}
	
       return s_stringData ;

}

/**
 * Follows the same literal rules, but the type comes from the metadata SQLDA and the value from
 * sqlda_real. check4BinaryConv first rejects byte arrays in non-binary columns. Binary values
 * become bx'...' hex literals: a hex String is decoded by SqlCli.hexString2byte and re-encoded, so
 * the digits are always upper case, and a byte[] of 0x0A and 0xFF gives bx'0AFF'.
 */
public String getStringData(SQLDA sqlda_metadata,SQLDA sqlda_real,int column_num)    throws SQLException {   
String s_stringData =  " ";
String s_temp = null;
Object  s_pdt = null;
int sqltype = 0;
	 s_pdt   = sqlda_real.getColumnData(column_num) ;
sqltype = getColumnTypeUpdate(sqlda_metadata.getColumnType(column_num));
        if ( s_pdt == null ) {
		s_stringData = " NULL ";
		return s_stringData;
  	}
	check4BinaryConv(s_pdt,sqlda_metadata,sqltype,column_num);
        switch (sqltype) {
		case Types.DECIMAL:
		try {
		    s_stringData =  ( (java.math.BigDecimal) s_pdt).toString() ;
		    }
		catch (Exception ecpt) {
					Double temp = (Double)s_pdt;  
					BigDecimal bdNum = new BigDecimal(temp.doubleValue()); 
					updateBigDecimal(column_num + 1, bdNum);
					s_stringData = temp.toString() ;
					}

			break;
           case Types.CHAR:
           case Types.LONGVARCHAR:
           case Types.VARCHAR :
    	    	s_stringData =  "'"+((String)s_pdt).replace("'", "''")+"'";
		break;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
           	 if (s_pdt instanceof java.lang.String ) {		    
			byte[]    bin_data = null;
			try {
				bin_data = com.ibm.cac.sqlcli.SqlCli.hexString2byte( (String)s_pdt );
				s_stringData = "bx'" + byte2hexString( bin_data ) + "'" ;
			    }
	   		catch (CXException e) {
			    // A decoding failure keeps the CXException's error code and message text.
			    throw new SQLException(CXErr.getErrorString(e.getErrorCode()),null, e.getErrorCode() );
			    }
			return s_stringData;
           	  }  
    		 if( s_pdt instanceof byte[] ) {
        		s_stringData =  "bx'"+byte2hexString((byte[]) s_pdt)+"'" ;
           	}
    		
           break;
    	   case Types.DOUBLE:
		s_stringData =  ( (Double) s_pdt ).toString() ;
		break;
    	   case Types.SMALLINT:
    	   case Types.INTEGER:
		s_stringData =  ( (Integer) s_pdt ).toString() ;
		break;
	   
	default :
		break;	
			
	}
	
       return s_stringData ;

}

//Translates raw catalog values of the getIndexInfo() result set
protected String getTableIndexes(int columnIndex,String value) {
    String return_val;
    if (CXAErr.TraceLevel>= 10) 
			CXAErr.printTraceInformation(this,4,null,"Entered: getTableIndexes(), ColumnIndex :"+columnIndex+" S "+value);
    // NON_UNIQUE is "1" when the raw value is "D" and "0" otherwise, INDEX_TYPE is always "3", and
    // other columns pass through.
    switch (columnIndex) {
	case INDEX_NON_UNIQUE :
		if (value.equals("D") == true)
			return_val = "1";
		else 
			return_val = "0";
		break;
	case INDEX_TYPE:
		return_val = "3";
		break;
	default:
		return_val = value;
	}
 return (return_val); 

}

//Table type is available in Column 4 of result set
protected String getTables(int columnIndex,String value ) {
    String return_val = null;
    if (CXAErr.TraceLevel>= 10) 
			CXAErr.printTraceInformation(this,4,null,"Entered: getTables(), ColumnIndex :"+columnIndex+" S "+value);
    switch (columnIndex) 
    {
	case TABLE_TYPE:
		// A null type stays null; only "T" is renamed, and other codes pass through unchanged.
		if (value == null) return null;
		
		if (value.equals("T") == true)
		  return  ( "TABLE");
		else 
		  return value;
	default :
		return_val = value;
		break;	
	}

return (return_val);
}

/**
 * Every column of a table-types result reads as "TABLE", whatever the raw value.
 */
public String getTableTypes(int columnIndex,String value ) {
	return "TABLE";
}


public java.sql.Time getTime(int columnIndex) throws SQLException {

   throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}


public java.sql.Time getTime(int columnIndex, Calendar cal) throws SQLException {

   throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}
    
public java.sql.Time getTime(String columnName) throws SQLException {
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

public java.sql.Time getTime(String columnName, Calendar cal) throws SQLException {
    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException {
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}
    
public java.sql.Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

public java.sql.Timestamp getTimestamp(String columnName) throws SQLException {
  	throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
} 

public java.sql.Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}


/**
 * Reports the statement's result set type; the type field set by setType is not consulted.
 */
public int getType() throws SQLException {
   return ( statement.getResultSetType ( ));	
 }

/**
 * Keeps the non-blank characters among the first eight of type and compares the result with fixed
 * names, so "VARCHAR " and "VAR CHAR" both give VARCHAR (12). "LONG VARCHAR" is cut to "LONGVAR",
 * and like any name not listed it falls back to CHAR. type must have at least eight characters, or
 * charAt throws StringIndexOutOfBoundsException.
 */
public short getTypeFromString(String type) { 
   int return_val    =0;
   String  refinestring = null;
   StringBuffer   type1 =  new StringBuffer(); 
   short    sqltype = 0;
   for ( int i =0; i < 8 ;i++) {

	 if (type.charAt(i)!= ' ') 
		type1.append(type.charAt(i));
  	}
   refinestring = new String ( type1 );
  
   if ( refinestring.equals( "CHAR" ))	
		sqltype = Types.CHAR;
   else if ( refinestring.equals( "VARCHAR" ) )		
	return (Types.VARCHAR);
   else if ( refinestring.equals("INTEGER" ) )
	return  (Types.INTEGER);
   else if ( refinestring.equals( "SMALLINT" ) )		
		sqltype = Types.SMALLINT;
   else if ( refinestring.equals("FLOAT") )
	return   (Types.FLOAT);
   else if ( refinestring.equals("DECIMAL" ) )
	return  (Types.DECIMAL);
   else if ( refinestring.equals( "DOUBLE" ) )		
		sqltype = Types.DOUBLE;
   else if ( refinestring.equals("BINARY") )
	return  (Types.BINARY);
   else if ( refinestring.equals("VARBIN" ) )
	return  (Types.VARBINARY);
   else 
		sqltype = Types.CHAR;
   return ( sqltype);

}

/**
 * Shortens a full type name to the local name returned for getTypeInfo column 13 after trimming.
 * "LONG VARGRAPHIC " gives "LONGVARG", while "DOUBLE" and "REAL" both give "FLOAT". A null
 * argument throws NullPointerException from trim.
 */
public String getLocalTypeNamefromFullTypeName(String FullTypeName){
    //If suitable mapping names are not present simply return an empty string
    FullTypeName = FullTypeName.trim();
    if(FullTypeName.equals("CHAR"))
	return "CHAR";
    if(FullTypeName.equals("VARCHAR"))
    	return ("VARCHAR");
    if(FullTypeName.equals("LONG VARCHAR"))
    	return ("LONGVAR");
    if(FullTypeName.equals("INTEGER"))
    	return ("INTEGER");
    if(FullTypeName.equals("SMALLINT"))
    	return ("SMALLINT");
    if(FullTypeName.equals("FLOAT"))
    	return ("FLOAT");
    if(FullTypeName.equals("DOUBLE"))
    	return ("FLOAT");
    if(FullTypeName.equals("REAL"))
    	return ("FLOAT");
    if(FullTypeName.equals("DECIMAL"))
    	return ("DECIMAL");
    if(FullTypeName.equals("BINARY"))
    	return ("BINARY");
    if(FullTypeName.equals("VARBINARY"))
    	return ("VARBIN");
    if(FullTypeName.equals("GRAPHIC"))
    	return ("GRAPHIC");
    if(FullTypeName.equals("VARGRAPHIC"))
    	return ("VARG");
    if(FullTypeName.equals("LONG VARGRAPHIC"))
    	return ("LONGVARG");
    return "";
    }
//Local type name will be returned at column 13
protected String getTypeInfo(int columnIndex,String value) {
	int intval = 0 ;
	String return_val;
	// Most columns are replaced by fixed values whatever the catalog returned: PRECISION "20",
	// NULLABLE and CASE_SENSITIVE "1", SEARCHABLE "3", MAXIMUM_SCALE "10". The remaining columns
	// are trimmed.
	switch (columnIndex) {
		case TYPES_PRECISION :
			return_val = "20";
			break;
		case TYPES_LITERAL_PREFIX:
		case TYPES_LITERAL_SUFFIX :
			return_val = "";
			break;
		case TYPES_NULLABLE:
			return_val = "1";
			break;
		case TYPES_CASE_SENSITIVE :
			return_val = "1";
			break;
		case TYPES_SEARCHABLE:
			return_val = "3";
			break;
		case TYPES_UNSIGNED_ATTRIBUTE :
		case TYPES_FIXED_PREC_SCALE:
			return_val = "0";
			break;
		case TYPES_AUTO_INCREMENT:
			// only INTEGER and SMALLINT types are reported as auto-incrementing
			intval = Integer.parseInt(value);
			if (intval != Types.INTEGER && intval != Types.SMALLINT)
				return_val = "0";
			else
				return_val = "1";
			break;
		case TYPES_LOCAL_TYPE_NAME:
			return getLocalTypeNamefromFullTypeName(value);
		case TYPES_MINIMUM_SCALE:
			return_val = "0";
			break;
		case TYPES_MAXIMUM_SCALE:
			return_val = "10";
			break;
		default :
			return_val = value.trim();
		}
       return (return_val);
	}

 public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException {
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

public java.io.InputStream getUnicodeStream(String columnName) throws SQLException {
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

/**
 * URL columns always read as null.
 */
public java.net.URL getURL(int columnIndex) throws SQLException {
	return null;	
}
public java.net.URL getURL(String columnName) throws SQLException {
    return null;
}

/**
 * Warnings come from the SQLStmt rather than from the sqlWarn field.
 */
public SQLWarning getWarnings() throws SQLException {
    SQLStmt sqlStmt;
    sqlStmt = statement.getSqlStatement ( );
   return (sqlStmt.getWarnings());

}

/**
 * Usually follows moveToInsertRow, which calls createInsertSqlda on the same SQLStmt, and the
 * update calls that stage the column values. executeCXAUpdate writes them as an INSERT, and
 * setVisible(1) is then called. Any concurrency other than updatable throws.
 */
public void insertRow() throws SQLException {
if (statement.getResultSetConcurrency( ) == CONCUR_READ_ONLY)
        throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
    if (statement.getResultSetConcurrency( ) == CONCUR_UPDATABLE) {
    	SQLStmt ss_statement =  statement.getSqlStatement () ;
    	executeCXAUpdate(ss_statement,DML_INSERT);
	ss_statement.setVisible (1);
	return;
    	}
    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
    }

/**
 * Each position test swaps to its mirror under FETCH_REVERSE, matching afterLast and beforeFirst.
 */
public boolean isAfterLast() throws SQLException {
	if (this.fetchDirection == FETCH_REVERSE )
		return ( this.isBeforeFirst1 ( ));
	else 
		return ( this.isAfterLast1( ));
}

private boolean isAfterLast1() throws SQLException {
	boolean retval = false;
	switch (statement.getResultSetType ( )) {
	case TYPE_FORWARD_ONLY:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case TYPE_SCROLL_INSENSITIVE:
		SQLStmt ss_statement =  statement.getSqlStatement () ;
		retval	=	ss_statement.isAfterLast ( );	
		break;
	default:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
	return (retval );
}

public boolean isBeforeFirst() throws SQLException {
	if (fetchDirection == FETCH_REVERSE ) 
		return (this.isAfterLast1() );
	else 
		return ( this.isBeforeFirst1 ( ));
}

private boolean isBeforeFirst1() throws SQLException {
	boolean retval = false;
	switch (statement.getResultSetType( )) {
	case TYPE_FORWARD_ONLY:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case TYPE_SCROLL_INSENSITIVE:
	    SQLStmt ss_statement =  statement.getSqlStatement () ;
	    retval = ss_statement.isBeforeFirst( );
	    break;
	default:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
	return (retval);
}


/**
 * Under FETCH_REVERSE, the caller's first row is the cursor's physical last row.
 */
public boolean isFirst() throws SQLException{
	if (this.fetchDirection == FETCH_REVERSE )
		return ( this.isLast1( ) );
	else 
		return ( this.isFirst1 ( ));
}

private boolean isFirst1() throws SQLException {
	boolean retval = false;
	switch(statement.getResultSetType( )) {
	case TYPE_FORWARD_ONLY :
    		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case TYPE_SCROLL_INSENSITIVE :
			SQLStmt ss_statement =  statement.getSqlStatement () ;
        		retval = ss_statement.isFirst( );
			break;
	default :
    		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
	return (retval);
}


public boolean isLast() throws SQLException {
	if (this.fetchDirection == FETCH_REVERSE )
		return ( this.isFirst1( ) );
	else 
		return ( this.isLast1 ( ));
}

private boolean isLast1() throws SQLException  {
	boolean retval = false;
	switch (statement.getResultSetType( )) {
		case TYPE_FORWARD_ONLY:
	  	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
		case TYPE_SCROLL_INSENSITIVE:
			SQLStmt ss_statement =  statement.getSqlStatement () ;
	    		retval = ss_statement.isLast( );
			break;
		default:
	  	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
	return (retval);
}

/**
 * Moves after the last row and steps back once. In reverse mode both calls flip, so the cursor
 * lands on the first physical row.
 */
public boolean last() throws SQLException {
	statement.resetUpdates ( );
	return (this.last1());
}

private boolean last1() throws SQLException {
	boolean retval = false;
	switch (statement.getResultSetType ( )) {
	case TYPE_FORWARD_ONLY :
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case TYPE_SCROLL_INSENSITIVE:
	    this.afterLast();
	    if (this.isAfterLast ( ) == true)  {
		retval = this.previous();
	    }
	    else 
		retval = false;
	    break;
	default:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
	return (retval);
}

    
/**
 * Only discards the staged column values; updatable results do not reposition the cursor here.
 */
public void moveToCurrentRow() throws SQLException  {
       switch (statement.getResultSetConcurrency()) {
       case CONCUR_READ_ONLY:
             throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	   case CONCUR_UPDATABLE:
           statement.getSqlStatement ( ).resetUpdates( );
           return;
	  }
          throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

/**
 * Discards staged updates and has the SQLStmt create its insert SQLDA, which insertRow then
 * writes.
 */
public void moveToInsertRow() throws SQLException {
    switch (statement.getResultSetConcurrency()) {
    case CONCUR_READ_ONLY:
        throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
    case CONCUR_UPDATABLE:
	SQLStmt ss_statement = statement.getSqlStatement ( );
	ss_statement.resetUpdates ( );
	ss_statement.createInsertSqlda( );
	return;
    }
    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
    }


  void newMethod () {
  }  

/**
 * A result type of 0 goes straight to next1 without resetting updates. Otherwise staged updates
 * are reset, and a raw current row of -2 becomes -1 for forward fetching. FETCH_REVERSE walks the
 * cursor backwards with previous1; while the raw row is still -2 it first calls beforeFirst, which
 * in reverse mode moves after the last row.
 */
public boolean next() throws SQLException {
    if (statement.getResultSetType ( ) == 0)
        return (this.next1());
    statement.resetUpdates ( );
    if (statement.getRawCurrentRow() == -2 && fetchDirection != FETCH_REVERSE)
	statement.setRawCurrentRow(-1);
    if (fetchDirection == FETCH_REVERSE) {
        if (statement.getRawCurrentRow() == -2)
            this.beforeFirst( );
        return (previous1());
        }
    else
        return (next1());
 }



/**
 * Scroll-insensitive results move within the SQLStmt: getNextRow returning 2 gives false, and 3
 * raises the SqlCli error with the SQLState from CXState.getSQLState(6). Other types fetch through
 * SqlCli.SQLFetch. A return of 0 or 1 counts a row in rowNumber and gives true (1 also collects a
 * warning), error code 100 gives false, and anything else throws.
 */
private boolean next1() throws SQLException {
int short_rc =0;
int cliret = 0;
if (CXAErr.TraceLevel>= 10) 
			CXAErr.printTraceInformation(this,4,null,"Entered: ResultSet.next()");
    SqlCli cliobj = statement.getCliObject( );
    if (statement.getResultSetType ( ) == TYPE_SCROLL_INSENSITIVE) {
	short_rc = statement.getSqlStatement().getNextRow();
        if (short_rc == 2)
      	return (false);
        if (short_rc == 3) {  
         int origerrorcode = cliobj.getCXException ( ).getErrorCode ( );
         throw new SQLException(CXErr.getErrorString(origerrorcode, cliobj.getSQLCAHdr().getSqlerrmc()),CXState.getSQLState(6), origerrorcode);
         }
        return(true);
     }

    cliret = cliobj.SQLFetch(statement.getSqlStatement());
    if ( cliret  != 0)
    {
 		if ( cliret == 1 )
        	{
         	cliobj.getCXException().getWarning ( );
         	rowNumber ++;
         	return (true);
         	}
		if (CXAErr.TraceLevel!=0)
                       CXAErr.printTraceInformation(this,4,null,"ResultSet.next() Error Code :"+cliobj.getErrCode ( ));
         if ( cliobj.getErrCode ( ) == 100  )
        	return  false;
         else {
         	int origerrorcode = cliobj.getCXException ( ).getErrorCode ( );
		// The exception's own message is used when present; otherwise the CXErr text for its code,
		// with the SQLCA error tokens.
		if (cliobj.getCXException ( ).getMessage ( ) == null)
         		throw new SQLException(CXErr.getErrorString(origerrorcode, cliobj.getSQLCAHdr().getSqlerrmc()),CXState.getSQLState(6), origerrorcode);
		else 
			throw new SQLException(cliobj.getCXException ( ).getMessage ( ),CXState.getSQLState(6), origerrorcode );
         	}
	}
  else {
	 	++rowNumber;
		if (CXAErr.TraceLevel>= 10) 
			CXAErr.printTraceInformation(this,4,null,"Exited: ResultSet.next()");
		return (true);
      }
}



/**
 * Resets updates and turns a raw current row of -2 into -1 before moving. In reverse mode the move
 * is next1, otherwise previous1.
 */
public boolean previous() throws SQLException {
    statement.resetUpdates( );
    if (statement.getRawCurrentRow() == -2 ) statement.setRawCurrentRow(-1);
    if (fetchDirection == FETCH_REVERSE)
        {
        if (statement.getRawCurrentRow()== -2)
             this.beforeFirst( );
        return (next1());
        }
    else
        return (previous1());

}


/**
 * Mirrors next1 for scrollable results: getPrevRow returning 2 gives false and 3 raises the SqlCli
 * error. Forward-only results cannot go back.
 */
private boolean previous1() throws SQLException  {
	int short_rc = 0;
	int cliret = 0;
	SQLStmt sqlstatement = null;
    	SqlCli cliobj = statement.getCliObject( );
	sqlstatement  = statement.getSqlStatement( );
	switch (statement.getResultSetType ( )) {
	case TYPE_FORWARD_ONLY :
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
        case TYPE_SCROLL_INSENSITIVE:
        short_rc = sqlstatement.getPrevRow( );
        if (short_rc	 == 2 )
           return ( false);
        if (short_rc == 3)
        {
            int origerrorcode = cliobj.getCXException ( ).getErrorCode ( );
            throw new SQLException(CXErr.getErrorString(origerrorcode, cliobj.getSQLCAHdr().getSqlerrmc()),CXState.getSQLState(6), origerrorcode);
        }
        return (true);
        default:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

/**
 * Both branches throw the same error, so rows are never refreshed.
 */
public void refreshRow() throws SQLException {
	switch(concurrency) {
	case CONCUR_READ_ONLY:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

public boolean relative(int rows) throws SQLException {
   statement.resetUpdates( );
   return this.relative1(rows); 
}

/**
 * Steps one row at a time from the current position. relative(-3) calls previous three times and,
 * if fewer rows remain, parks before the first row and returns false. relative(2) calls next twice
 * and parks after the last row on a shortfall. relative(0) returns true only when the cursor is on
 * a row.
 */
private boolean relative1(int rows) throws SQLException {
    int row=0;
    switch (statement.getResultSetType()) {
	case TYPE_FORWARD_ONLY :
    	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case TYPE_SCROLL_INSENSITIVE:
	    if (rows==0) { /* stay on current row */
 		if (!this.isAfterLast ( ) && !this.isBeforeFirst ( )) return true;
		return false;
	    } 
	    else if (rows < 0) { /* move backward rows rows */
		for ( row=0 ; row < (-rows); ++row ) {
		    if  (this.previous () == false) {
			this.beforeFirst();
			return false;
			} 
		}
		
	    } 
	   
            else {	
			/* move forward rows rows */
			for ( row=0 ; row<rows; ++row ) {
			    if ( this.next()== false ) {
				this.afterLast();
				return false;
				} 
			}
		}
	    return true; 
	default:
    	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	 }
}

/**
 * Every concurrency gets the same error, so row status is never reported.
 */
public boolean rowDeleted() throws SQLException {
	switch (statement.getResultSetConcurrency()) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
	
	throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

public boolean rowInserted() throws SQLException {
	switch(statement.getResultSetConcurrency()) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
	throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}


public boolean rowUpdated() throws SQLException {
	switch (statement.getResultSetConcurrency()) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
	throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}

public void setConcurrency(int concurrency) throws SQLException {

}    
    

/**
 * FETCH_UNKNOWN is treated as forward, and any other value throws. The choice changes how next,
 * previous, first, last and the position tests map onto the physical cursor.
 */
public void setFetchDirection(int direction) throws SQLException {
   switch (direction)
    {
    case  FETCH_FORWARD:
    case  FETCH_UNKNOWN:
        this.fetchDirection = FETCH_FORWARD;
        break;
    case  FETCH_REVERSE:
        this.fetchDirection = FETCH_REVERSE;
        break;
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
   
    }
}


/**
 * Only a value smaller than the statement's fetch size is kept; an equal or larger request leaves
 * fetchSize as it is.
 */
public void setFetchSize(int rows) throws SQLException {
	if ( rows < statement.getFetchSize( ) )
        this.fetchSize = rows;
    return;
    }    
    

/**
 * Stores the catalog kind and passes it on to rsmeta only if the metadata already exists.
 */
public void setResultType(int type) {
    QueryType = type;
    if  (rsmeta != null)
        rsmeta.setResultType(type);
    return;
}

public void setType(int type )	throws SQLException {
	this.type = type;
}    

    
public void updateArray(int columnIndex, Array x) throws SQLException {


}

public void updateArray(String columnName, Array x) throws SQLException {

}

/**
 * The stream, boolean, byte, object, character-stream, time and timestamp updates throw the same
 * error in both branches, so they are refused whatever the concurrency.
 */
public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}


public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

/**
 * Stages x for the 1-based columnIndex through SQLStmt.UpdateCurrentRow, tagged DECIMAL, and
 * treats a negative return as failure. Nothing reaches the table until updateRow or insertRow
 * runs.
 */
public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {

	switch (statement.getResultSetConcurrency( )) {

	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case CONCUR_UPDATABLE:
        	SQLStmt ss_statement = statement.getSqlStatement( );
		if ( ss_statement.UpdateCurrentRow (columnIndex,Types.DECIMAL, x ) < 0 )
	        throw new SQLException("Update on column "+columnIndex+ "failed");
		return;
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
	int indexColumn;
	// Name lookups go through findColumn, and -1 becomes a "Not Found" error; the other by-name
	// update methods follow the same pattern.
	indexColumn = findColumn(columnName);
	if (indexColumn == -1 )
        	throw new SQLException("ColumnName "+columnName+ " Not Found ");
	updateBigDecimal(indexColumn,x);
}

public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException{
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException  {
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

public void updateBoolean(int columnIndex, boolean x) throws SQLException {
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

     
public void updateBoolean(String columnName, boolean x) throws SQLException {

	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}


public void updateByte(int columnIndex, byte x) throws SQLException {

	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

    

public void updateByte(String columnName, byte x) throws SQLException {
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}

}




/**
 * Staged with the BINARY tag for VARBINARY and BINARY columns alike.
 */
public void updateBytes(int columnIndex, byte[] x) throws SQLException {
      switch (statement.getResultSetConcurrency()) {
        case CONCUR_READ_ONLY:
           throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
        case CONCUR_UPDATABLE:
            SQLStmt ss_statement = statement.getSqlStatement( );
            if ( ss_statement.UpdateCurrentRow(columnIndex,Types.BINARY,x  ) < 0)
            throw new SQLException("Update on column <"+columnIndex+">failed");
        return;
    }
throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}



public void updateBytes(String columnName, byte[] x) throws SQLException {
    int indexColumn;
    indexColumn= findColumn(columnName);
    if (indexColumn == -1 )
    throw new SQLException("ColumnName "+columnName+ " Not Found ");

    updateBytes(indexColumn,x);
}

    

public void updateRef(int columnIndex, Ref x) throws SQLException {

}

    



public void updateRef(String columnName, Ref x) throws SQLException {
}

    
public void updateBlob(int columnIndex, Blob x) throws SQLException {
}



public void updateBlob(String columnName, Blob x) throws SQLException  {
}

    
public void updateClob(int columnIndex, Clob x) throws SQLException {

}
    
public void updateClob(String columnName, Clob x) throws SQLException {
}

    
public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException  {
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

    

public void updateCharacterStream(String columnName, Reader x, int length) throws SQLException {
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}


}

/**
 * Both branches throw, so date values cannot be staged.
 */
public void updateDate(int columnIndex, java.sql.Date x) throws SQLException {
    switch (statement.getResultSetConcurrency()) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}

}
    
public void updateDate(String columnName, java.sql.Date x) throws SQLException {
	int retval =0;
	int indexColumn;
	indexColumn= findColumn(columnName);
	if (indexColumn == -1 )
	     	throw new SQLException("ColumnName "+columnName+ " Not Found ");
	    
	updateDate(indexColumn,x);
}



/**
 * The primitive is boxed as a Double and staged with the DOUBLE tag.
 */
public void updateDouble(int columnIndex, double x) throws SQLException {

	Double xObj = new Double ( x );
	switch (statement.getResultSetConcurrency( )) {
    case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case CONCUR_UPDATABLE:
        	SQLStmt ss_statement = statement.getSqlStatement( );
		if ( ss_statement.UpdateCurrentRow (columnIndex,Types.DOUBLE  , xObj) < 0)
		throw new SQLException("Update on column "+columnIndex+ "failed");
		return;
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
    }

}
    

public void updateDouble(String columnName, double x) throws SQLException {
	int retval =0;
	int indexColumn;
	indexColumn= findColumn(columnName);
	if (indexColumn == -1 )
	     	throw new SQLException("ColumnName "+columnName+ " Not Found ");
	updateDouble(indexColumn,x);    

}

/**
 * Widened to double and staged through updateDouble, so 0.1f is stored as 0.10000000149011612.
 */
public void updateFloat(int columnIndex, float x) throws SQLException {

	switch (statement.getResultSetConcurrency( )) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case CONCUR_UPDATABLE:
		updateDouble ( columnIndex, x);
		return;
	}
	throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);

}
    
    

public void updateFloat(String columnName, float x) throws SQLException {
	int retval =0;
	int indexColumn;
	indexColumn= findColumn(columnName);
	if (indexColumn == -1 )
	     	throw new SQLException("ColumnName "+columnName+ " Not Found ");
	updateFloat(indexColumn,x);    
}

/**
 * Boxed as an Integer and staged with the INTEGER tag.
 */
public void updateInt(int columnIndex, int x) throws SQLException {

Integer xObj = new Integer ( x );
switch (statement.getResultSetConcurrency( )) {
case CONCUR_READ_ONLY:
    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
case CONCUR_UPDATABLE:
    SQLStmt ss_statement = statement.getSqlStatement( );
	if ( ss_statement.UpdateCurrentRow (columnIndex, Types.INTEGER   , xObj) < 0)
    	throw new SQLException("Update on column "+columnIndex+ " failed");
	return;
default:
    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
    }

}    

public void updateInt(String columnName, int x) throws SQLException {
	int retval =0;
	int indexColumn;
	indexColumn= findColumn(columnName);
	if (indexColumn == -1 )
	     	throw new SQLException("ColumnName "+columnName+ " Not Found ");
	updateInt(indexColumn,x);        	
}

/**
 * The (int) cast keeps the low 32 bits, so 4294967297L is staged as 1.
 */
public void updateLong(int columnIndex, long x) throws SQLException {
Integer xObj = new Integer ( (int) x );
switch (statement.getResultSetConcurrency( )) {
case CONCUR_READ_ONLY:
    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
case CONCUR_UPDATABLE:
    SQLStmt ss_statement = statement.getSqlStatement( );
	if ( ss_statement.UpdateCurrentRow (columnIndex, Types.INTEGER,  xObj ) < 0)
	throw new SQLException("Update on column "+columnIndex+ "failed");
	return;
default:
    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
}
}

public void updateLong(String columnName, long x) throws SQLException {
    int retval =0;
	int indexColumn;
	indexColumn= findColumn(columnName);
	if (indexColumn == -1 )
	     	throw new SQLException("ColumnName "+columnName+ " Not Found ");
	updateLong(indexColumn,x);        
    
}

/**
 * Stages a null with the CHAR tag whatever the column's real type; any concurrency other than
 * updatable throws.
 */
public void updateNull(int columnIndex) throws SQLException {
	switch (statement.getResultSetConcurrency( )) {
	case CONCUR_UPDATABLE:
		SQLStmt ss_statement = statement.getSqlStatement( );
		if (ss_statement.UpdateCurrentRow( columnIndex,Types.CHAR, null) < 0)
			throw new SQLException("Update on column "+columnIndex+"failed");
        return;
	default :
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
    }
}

public void updateNull(String columnName) throws SQLException {
	int retval =0;
	int indexColumn;
	indexColumn= findColumn(columnName);
	if (indexColumn == -1 )
	     	throw new SQLException("ColumnName "+columnName+ " Not Found ");
	updateNull(indexColumn);    

}

public void updateObject(int columnIndex, Object x) throws SQLException {
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

    
public void updateObject(String columnName, Object x) throws SQLException {
    int retval =0;
	int indexColumn;
	indexColumn= findColumn(columnName);
	if (indexColumn == -1 )
	     	throw new SQLException("ColumnName "+columnName+ " Not Found ");
	updateObject(indexColumn,x);    
}

public void updateObject(String columnName, Object x, int scale) throws SQLException {
	     int retval =0;
	     int indexColumn;
	     indexColumn= findColumn(columnName);
	     if (indexColumn == -1 )
	     	throw new SQLException("ColumnName "+columnName+ " Not Found ");
	    updateObject(indexColumn,x,scale); 
	     
}
    
/**
 * Writes the staged values with an UPDATE built by executeCXAUpdate, then calls setVisible(2).
 */
public void updateRow() throws SQLException {
    switch (statement.getResultSetConcurrency()) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case CONCUR_UPDATABLE:
		SQLStmt ss_statement = statement.getSqlStatement( );
	    	executeCXAUpdate(ss_statement,DML_UPDATE);
	        ss_statement.setVisible (2);
		return;
	 default:
	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
	
	         
}        

/**
 * Shorts are boxed as Integer and tagged INTEGER, the same way updateInt stages them.
 */
public void updateShort(int columnIndex, short x) throws SQLException {
  	Integer xObj = new Integer ( x );
	switch (statement.getResultSetConcurrency( )) {
        case CONCUR_READ_ONLY:
    	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case CONCUR_UPDATABLE:
            SQLStmt ss_statement = statement.getSqlStatement( );
	        if ( ss_statement.UpdateCurrentRow (columnIndex, Types.INTEGER  , xObj) < 0)
    		throw new SQLException("Update on column "+columnIndex+ "failed");
	    return;
	default:
    	    throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
        }	
}

public void updateShort(String columnName, short x) throws SQLException {
   	  int retval =0;
	  int indexColumn;
	  indexColumn= findColumn(columnName);
	  if (indexColumn == -1 )
	    throw new SQLException("ColumnName "+columnName+ " Not Found ");
	  updateShort(indexColumn,x);            
}

/**
 * Strings are tagged CHAR; getStringData later quotes them and doubles embedded quotes.
 */
public void updateString(int columnIndex, String value) throws SQLException {
	switch (statement.getResultSetConcurrency( )) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	case CONCUR_UPDATABLE:
		SQLStmt ss_statement = statement.getSqlStatement( );
		if ( ss_statement.UpdateCurrentRow(columnIndex, Types.CHAR, value  ) < 0)
		throw new SQLException("Update on column <"+columnIndex+">failed");
        return;
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}	
}

public void updateString(String columnName, String value) throws SQLException {

int retval =0;
int indexColumn;
indexColumn= findColumn(columnName);
if (indexColumn == -1 )
    throw new SQLException("ColumnName "+columnName+ " Not Found ");
updateString(indexColumn,value);            

}

public void updateTime(int columnIndex, java.sql.Time x) throws SQLException {
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

public void updateTime(String columnName, java.sql.Time x) throws SQLException {
int  retval =0; 
int indexColumn;
indexColumn= findColumn(columnName);
if (indexColumn == -1 )
    	throw new SQLException("ColumnName "+columnName+ " Not Found ");
updateTime(indexColumn,x);            

}

public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException {
	switch (concurrency) {
	case CONCUR_READ_ONLY:
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	default :
		throw new SQLException(CXErr.getErrorString(1245206),"IM001",1245206);
	}
}

public void updateTimestamp(String columnName, java.sql.Timestamp x) throws SQLException {
    int  retval =0;
	int indexColumn;
	indexColumn= findColumn(columnName);
	if (indexColumn == -1 )
    	throw new SQLException("ColumnName "+columnName+ " Not Found ");
	updateTimestamp(indexColumn,x);            
}



/**
 * Reports the flag left by the most recent value getter.
 */
public boolean wasNull() throws SQLException {
  if (CXAErr.TraceLevel>= 10) 
			CXAErr.printTraceInformation(this,4,null,"Entered: wasNull() Value :"+wasNull);
  return (wasNull);
}

/**
 * Each byte is masked to 0-255, and 0x100 is added so the base-16 text always has three digits;
 * the leading 1 is then cut off, which keeps leading zeros. Byte 0x0A gives "10a" and then "0a",
 * so bytes 0x0A and 0xFF end as "0AFF" after upper-casing. An empty array gives an empty string.
 */
private static String byte2hexString(byte[] bytes) {
	String hexstr = "";
        for (int n=0;n<bytes.length; n++) {
    		String conv =  Integer.toString((bytes[n] & 0xff ) + 0x100,16).substring(1);
		hexstr = hexstr +conv;
	}
        hexstr =  hexstr.toUpperCase();
        return hexstr;
 }
 
   /**
    * Rejects type mismatches before getStringData builds a literal. A byte[] in a non-binary
    * column, or a value that is neither byte[] nor String in a binary column, raises error 1245207
    * naming the value's class and the column type. Strings are accepted for any type here.
    */
   private void check4BinaryConv(Object  s_pdt , com.ibm.cac.cacapi.SQLDA sqlda_metadata , int sqltype , int column_num)    throws SQLException   {
    if (s_pdt instanceof byte[]) {
	switch (sqltype) {
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
	break;
	default:
	 	Vector vec = new Vector();
	    	vec.add("byte[]");
	    	vec.add(sqlda_metadata.getColumnTypeName(column_num));
		throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
	    	 
		}
	    }
     else {
	if (!(s_pdt instanceof java.lang.String)) {
	switch(sqltype) {
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		Vector vec = new Vector();
	    	vec.add(s_pdt.getClass().getName());
	    	vec.add(sqlda_metadata.getColumnTypeName(column_num));
		throw new SQLException(CXErr.getErrorString(1245207,vec),null,1245207);
	default :
	break;
	    	}
	    }
	}
    }
      
  
/**
 * The interface methods from here on, covering RowId, NString, NClob, SQLXML, holdability, the
 * long-length and length-less streams and typed getObject, throw the SQLException from
 * Connection.notSupported().
 */
public RowId getRowId(int columnIndex) throws SQLException {
throw Connection.notSupported();
}

public RowId getRowId(String columnLabel) throws SQLException {
throw Connection.notSupported();
}

public void updateRowId(int columnIndex, RowId x) throws SQLException {
throw Connection.notSupported();
}

public void updateRowId(String columnLabel, RowId x) throws SQLException {
throw Connection.notSupported();
}

public int getHoldability() throws SQLException {
throw Connection.notSupported();
}

public void updateNString(int columnIndex, String nString) throws SQLException {
throw Connection.notSupported();
}

public void updateNString(String columnLabel, String nString) throws SQLException {
throw Connection.notSupported();
}

public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
throw Connection.notSupported();
}

public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
throw Connection.notSupported();
}

public NClob getNClob(int columnIndex) throws SQLException {
throw Connection.notSupported();
}

public NClob getNClob(String columnLabel) throws SQLException {
throw Connection.notSupported();
}

public SQLXML getSQLXML(int columnIndex) throws SQLException {
throw Connection.notSupported();
}

public SQLXML getSQLXML(String columnLabel) throws SQLException {
throw Connection.notSupported();
}

public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
throw Connection.notSupported();
}

public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
throw Connection.notSupported();
}

public String getNString(int columnIndex) throws SQLException {
throw Connection.notSupported();
}

public String getNString(String columnLabel) throws SQLException {
throw Connection.notSupported();
}

public Reader getNCharacterStream(int columnIndex) throws SQLException {
throw Connection.notSupported();
}

public Reader getNCharacterStream(String columnLabel) throws SQLException {
throw Connection.notSupported();
}

public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
throw Connection.notSupported();
}

public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
throw Connection.notSupported();
}

public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
throw Connection.notSupported();
}

public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
throw Connection.notSupported();
}

public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
throw Connection.notSupported();
}

public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
throw Connection.notSupported();
}

public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
throw Connection.notSupported();
}

public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
throw Connection.notSupported();
}

public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
throw Connection.notSupported();
}

public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
throw Connection.notSupported();
}

public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
throw Connection.notSupported();
}

public void updateClob(int columnIndex, Reader reader) throws SQLException {
throw Connection.notSupported();
}

public void updateClob(String columnLabel, Reader reader) throws SQLException {
throw Connection.notSupported();
}

public void updateNClob(int columnIndex, Reader reader) throws SQLException {
throw Connection.notSupported();
}

public void updateNClob(String columnLabel, Reader reader) throws SQLException {
throw Connection.notSupported();
}

public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
throw Connection.notSupported();
}

public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
throw Connection.notSupported();
}

/**
 * Reflects bclose, which becomes true only once close() has completed.
 */
public boolean isClosed() throws SQLException {
    return bclose;
}

/**
 * Returns this object when it implements iface, and otherwise throws the not-supported error.
 */
public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this))
        return iface.cast(this);
    throw Connection.notSupported();
}

public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
}

/**
 * Operation codes passed to executeCXAUpdate and the two other builders to pick the statement's
 * form.
 */
public static final int DML_INSERT = 1;
public static final int DML_UPDATE = 2;
public static final int DML_DELETE = 3;

/*  
*  constants used in interface processing.
*/
int  concurrency 		= 	 CONCUR_READ_ONLY ;
/**
 * Set by setType; the navigation and update methods consult the statement's type instead.
 */
int  type 		= 	 TYPE_FORWARD_ONLY ;
/**
 * Defaults to FETCH_FORWARD; FETCH_REVERSE makes the navigation methods swap ends.
 */
int  fetchDirection 		= 	 FETCH_FORWARD  ;
int  fetchSize 		= 	 1  ;
  /**
   * Row count for forward-only results, incremented by next1 after each successful fetch and
   * returned by getRow.
   */
  int rowNumber = 0;


} // end class
