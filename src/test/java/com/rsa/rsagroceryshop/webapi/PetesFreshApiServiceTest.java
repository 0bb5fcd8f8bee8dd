/*
 * Tests of the API service's HTTP client. They check that the client is rebuilt only when the
 * endpoint changes, that an endpoint handed out at sign-in redirects the cart call, and that a
 * refused connection comes back as a Result with an error and no body. recordingServer starts a
 * local HttpServer that answers every path with "{}" and records each request path. It passes the
 * server's base URL to the service through a system property, which stop clears after each test.
 */
package com.rsa.rsagroceryshop.webapi;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The client's endpoint switching and its error path. */
@RunWith(RobolectricTestRunner.class)
public class PetesFreshApiServiceTest {
    private HttpServer server;

    @After
    public void stop() {
        // Stops the server and clears the property so no later test inherits this base URL.
        if (server != null) server.stop(0);
        System.clearProperty(EnvironmentConfig.API_URL_SETTING);
    }

    private List<String> recordingServer() throws Exception {
        List<String> paths = new ArrayList<>();
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records only the path, without the query, in the order requests arrive.
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before any service call, so the calls go to this server.
        System.setProperty(EnvironmentConfig.API_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
        return paths;
    }

    /**
     * Reads the private "service" field by reflection, so tests can compare client instances by
     * identity.
     */
    private static Object client(PetesFreshApiService service) throws Exception {
        Field field = PetesFreshApiService.class.getDeclaredField("service");
        field.setAccessible(true);
        return field.get(service);
    }

    @Test
    public void switchingEndpointRebuildsTheClientAndTheSameEndpointReusesIt() throws Exception {
        List<String> paths = recordingServer();
        PetesFreshApiService service = new PetesFreshApiService();

        service.getClientStore(new CommonPostRequest());
        Object mainClient = client(service);
        service.getClientStore(new CommonPostRequest());
        // A second call to the same endpoint must reuse the same client instance.
        assertSame(mainClient, client(service));

        service.aogGetCart(new RequestMyCart());
        // The cart call uses the "/aog" base, so the client must be replaced.
        assertNotSame(mainClient, client(service));

        assertEquals("/api/GetClientStoresForApp/1", paths.get(0));
        // Index 2 is the cart call, after the two store-list calls at indexes 0 and 1.
        assertEquals("/aog/AogGetCart", paths.get(2));
    }

    @Test
    public void theEndpointHandedOutAtSignInTakesOverTheAogCalls() throws Exception {
        List<String> paths = recordingServer();
        PetesFreshApiService service = new PetesFreshApiService();
        // Hands the service a sign-in endpoint with a "/store7" path; the finally block resets it
        // to null so other tests use the default again.
        EnvironmentConfig.getEndPointFromLogin("http://127.0.0.1:" + server.getAddress().getPort() + "/store7");
        try {
            service.aogGetCart(new RequestMyCart());
        } finally {
            EnvironmentConfig.getEndPointFromLogin(null);
        }
        // The cart path now sits under "/store7" instead of "/aog".
        assertEquals("/store7/AogGetCart", paths.get(0));
    }

    @Test
    public void aCallWithNothingListeningComesBackAsAnError() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing is listening there when the call is
        // made.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(EnvironmentConfig.API_URL_SETTING, "http://127.0.0.1:" + port);
        // getClientStore returns its Result directly; the failure shows up as a null body with an
        // error set.
        Result<ResponseGetStoreList> result = new PetesFreshApiService().getClientStore(new CommonPostRequest());
        assertNull(result.getBody());
        assertNotNull(result.getError());
    }
}
