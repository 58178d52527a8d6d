/*
 * Loads the driver class, connects with the URL given as the first argument and runs the second
 * argument as a query. It prints one header line of column names, then one line per row, with
 * values joined by " | ". The try block closes the result set, statement and connection in reverse
 * order, even when a step throws.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * Runs one query and prints its column names and rows.
 * java -cp target/classes examples/Query.java jdbc:cac:DEMO:tcp/localhost/5000 "SELECT * FROM DEMO"
 */
public class Query {
    public static void main(String[] args) throws Exception {
        Class.forName("com.ibm.cac.jdbc.Driver");
        try (Connection con = DriverManager.getConnection(args[0]);
             Statement st = con.createStatement();
             ResultSet rs = st.executeQuery(args[1])) {
            ResultSetMetaData md = rs.getMetaData();
            StringBuilder line = new StringBuilder();
            for (int i = 1; i <= md.getColumnCount(); i++)
                line.append(i > 1 ? " | " : "").append(md.getColumnName(i));
            System.out.println(line);
            while (rs.next()) {
                line.setLength(0);
                for (int i = 1; i <= md.getColumnCount(); i++)
                    line.append(i > 1 ? " | " : "").append(rs.getString(i));
                System.out.println(line);
            }
        }
    }
}
