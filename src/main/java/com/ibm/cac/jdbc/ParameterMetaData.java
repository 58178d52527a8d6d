package com.ibm.cac.jdbc;

import com.ibm.cac.sqlcli.SQLStmt;

import java.sql.SQLException;

/**
 * com.ibm.cac.jdbc.ParameterMetaData
 * An object that can be used to get information about the types  
 * and properties of the parameters of a prepared statement.
 */

public class ParameterMetaData implements java.sql.ParameterMetaData
  {
    /**
     * Set by setStatement, and every other method dereferences it, so setStatement must be called
     * first. JDBC parameter indexes start at 1 and SQLStmt's at 0, so parameterIndex 1 reads entry
     * 0.
     */
    SQLStmt m_stmt = null;
    /**
     * What's the number of parameters?
     * @exception SQLException Indicate any errors
     * @return the total number of parameters
     */
    public int getParameterCount() throws SQLException
    {
      return m_stmt.getParameterCount();
    }

    /**
     * Can a parameter accept a null value?
     * @param parameterIndex the first parameter is 1..
     * @exception  SQLException Indicate any errors in communication
     * @return the nullability of the given parameter
     */
    public int isNullable(int parameterIndex)  throws SQLException
    {
      // even type codes are the not-null variants
      if (m_stmt.getParameterColumnType(parameterIndex-1)%2 == 0)
        return ParameterMetaData.parameterNoNulls;
      else
        return ParameterMetaData.parameterNullable;
    }

    /**
     * <p>Is a parameter a Signed numeric?
     * @param parameterIndex the first parameter is 1..
     * @return true if the parameter is a signed integer, smallint, decimal or double type; false otherwise
     * @exception SQLException Indicate any errors in communication
     */
    public boolean isSigned(int parameterIndex) throws SQLException
    {
      // Only INTEGER, SMALLINT, DECIMAL and DOUBLE return true. Every other type, including FLOAT
      // and unmapped codes, returns false.
      int sqlType = getParameterType(parameterIndex);
      if (sqlType == java.sql.Types.INTEGER || sqlType == java.sql.Types.SMALLINT || 
      sqlType == java.sql.Types.DECIMAL || sqlType == java.sql.Types.DOUBLE)
        return true;
      else
        return false;
    }

    /**
     * What is the Precision of the number?
     * @param parameterIndex the first parameter is 1..
     * @exception  SQLException Indicate any errors in communication
     * @return precision
     */
    public int getPrecision(int parameterIndex) throws SQLException
    {
      // Only DECIMAL has a separate precision. Other types report their column length instead,
      // such as 8 for a DOUBLE.
      if (getParameterType(parameterIndex) == java.sql.Types.DECIMAL)
        return m_stmt.getParameterColumnPrecision(parameterIndex-1);
      else
        return  m_stmt.getParameterColumnLen(parameterIndex-1);
    }

    /**
     * What is the Scale of the number?
     * @param parameterIndex the first parameter is 1..
     * @exception  SQLException Indicate any errors in communication
     * @return scale
     */
    public int getScale(int parameterIndex) throws SQLException
    {
      // The scale is 0 for every type except DECIMAL.
      if (getParameterType(parameterIndex) == java.sql.Types.DECIMAL)
        return m_stmt.getParameterColumnScale(parameterIndex-1);
      else
        return 0;
    }

    /**
     * What's the SQL type?
     * @param parameterIndex the first parameter is 1..
     * @exception  SQLException Indicate any errors in communication
     * @return the SQL type
     */
    public int  getParameterType(int parameterIndex) throws SQLException
    {
      int stype = m_stmt.getParameterColumnType(parameterIndex-1);
      // Codes come in pairs that differ only in the low bit (see isNullable), and both members of
      // a pair map to the same JDBC type. The one exception is 460 and 461, which give CHAR and
      // VARCHAR.
      switch(stype)
      {
        case 384 :
        case 385 :
        case 388 :
        case 389 :
        case 392 :
        case 393 :
        case 460 :
          return java.sql.Types.CHAR;
        case 448 :
        case 449 :
        case 456 :
        case 457 :
          return java.sql.Types.VARCHAR;
        case 452 :
        case 453 :
          return java.sql.Types.CHAR;
        case 461 :
          return java.sql.Types.VARCHAR;
        case 464 :
        case 465 :
        case 472 :
        case 473 :
          return java.sql.Types.VARCHAR;
        case 468 :
        case 469 :
          return java.sql.Types.CHAR;
        case 480 :
        case 481 :
          // Length 8 gives DOUBLE and any other length, such as 4, gives FLOAT. The same test
          // chooses Double or Float in getParameterClassName.
          if (m_stmt.getParameterColumnLen(parameterIndex-1) == 8)
            return java.sql.Types.DOUBLE;
          else
            return java.sql.Types.FLOAT;
        case 484 :
        case 485 :
          return java.sql.Types.DECIMAL;
        case 496 :
        case 497 :
          return java.sql.Types.INTEGER;
        case 500 :
        case 501 :
          return java.sql.Types.SMALLINT;
        case 908 :
        case 909 :
          return java.sql.Types.VARBINARY;
        case 912 :
        case 913 :
          return java.sql.Types.BINARY;
        default :
          // An unknown code yields 0, the value of java.sql.Types.NULL.
          return 0;
      }
    }

    /**
     * What's the SQL type name?
     * @param parameterIndex the first parameter is 1..
     * @exception  SQLException Indicate any errors in communication
     * @return the SQL type name
     */
    public String getParameterTypeName(int parameterIndex) throws SQLException
    {
      int sqlType = getParameterType(parameterIndex);
      // This must cover every type getParameterType can return. An unmapped type, including 0,
      // gives null.
      switch(sqlType)
      {
        case java.sql.Types.CHAR :
          return "CHAR";
        case java.sql.Types.INTEGER :
          return "INTEGER";
        case java.sql.Types.SMALLINT :
          return "SMALLINT";
        case java.sql.Types.DOUBLE :
          return "DOUBLE";
        case java.sql.Types.DECIMAL :
          return "DECIMAL";
        case java.sql.Types.BINARY :
          return "BINARY";
        case java.sql.Types.FLOAT :
          return "FLOAT";
        case java.sql.Types.VARCHAR :
          return "VARCHAR";
        case java.sql.Types.VARBINARY :
          return "VARBINARY";
        default :
          return null;
      }
    }

    /**
     * What's the Java class name used in SetObject?
     * @param parameterIndex the first parameter is 1...
     * @exception  SQLException Indicate any errors in communication
     * @return the Java class name used in SetObject
     */
    public String getParameterClassName(int parameterIndex) throws SQLException
    {
      // This switch reads the raw code rather than getParameterType, so a code added there must
      // also be added here. Every character code maps to String, whether CHAR or VARCHAR.
      switch(m_stmt.getParameterColumnType(parameterIndex-1))
      {
        case 384 :
        case 385 :
        case 388 :
        case 389 :
        case 392 :
        case 393 :
        case 448 :
        case 449 :
        case 452 :
        case 453 :
        case 456 :
        case 457 :
        case 460 :
        case 461 :
        case 464 :
        case 465 :
        case 468 :
        case 469 :
        case 472 :
        case 473 :
          return "java.lang.String";
        
        case 480 :
        case 481 :
          if (m_stmt.getParameterColumnLen(parameterIndex-1) == 8)
            return "java.lang.Double";
          else
            return "java.lang.Float";
        
        case 484 :
        case 485 :
          return "java.math.BigDecimal";
        
        case 496 :
        case 497 :
          return "java.lang.Integer";
          
        case 500 :
        case 501 :
          return "java.lang.Short";
        
        case 908 :
        case 909 :
        case 912 :
        case 913 :
          // Fixed and varying binary codes are both named "byte[]", not the Class.getName form
          // "[B".
          return "byte[]";
        default :
          return null;
      }
    }

    /**
     * <p>Get the designated  parameter's mode.
     * @param parameterIndex the first parameter is 1...
     * @exception  SQLException Indicate any errors in communication
     * @return mode of the parameter; one of <code>ParameterMetaData.parameterModeIn</code>,
     * <code>parameterModeOut</code>, <code>parameterModeInout</code> or
     * <code>parameterModeUnknown</code>.
     */
    public int getParameterMode(int parameterIndex) throws SQLException
    {
      // SQLStmt numbers the modes 1 for out, 2 for in and 3 for in/out. Any other value gives 0,
      // which equals parameterModeUnknown.
      switch(m_stmt.getParameterMode(parameterIndex-1)){
        case 1 :
          return ParameterMetaData.parameterModeOut;
        case 2 :
          return ParameterMetaData.parameterModeIn;
        case 3 :
          return ParameterMetaData.parameterModeInOut;
        default :
          return 0;
      }
    }


    /**
     * Replaces the statement that every method queries, with no check on the value given.
     */
    public void setStatement (SQLStmt stmt) throws SQLException
    {
      m_stmt = stmt;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
      if (iface.isInstance(this))
        return iface.cast(this);
      throw Connection.notSupported();
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
      return iface.isInstance(this);
    }
}
