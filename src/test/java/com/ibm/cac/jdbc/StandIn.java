package com.ibm.cac.jdbc;

import com.ibm.cac.cacapi.DataServer;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Starts the stand-in data server in-process on a free port, with its own copy of the demo data.
 */
class StandIn {
    final DataServer server;
    final String url;

    StandIn(String... settings) throws Exception {
        Properties p = new Properties();
        for (String s : settings)
            p.setProperty(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        server = new DataServer(p);
        server.start();
        url = "jdbc:cac:DEMO:tcp/localhost/" + server.getPort();
    }

    java.sql.Connection connect(String... urlProperties) throws SQLException {
        return DriverManager.getConnection(url + (urlProperties.length > 0 ? ":" + String.join(":", urlProperties) : ""));
    }
}
