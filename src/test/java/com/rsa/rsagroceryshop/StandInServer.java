package com.rsa.rsagroceryshop;

import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import stubserver.StubServer;

/**
 * Starts the stand-in API server on a free port for one test, points the app's URL setting at it
 * and drops the app's cached API client, so each test talks to a fresh server state.
 */
public class StandInServer extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(0);
        server.start();
        System.setProperty(EnvironmentConfig.API_URL_SETTING, "http://127.0.0.1:" + server.getPort());
        EnvironmentConfig.getEndPointFromLogin(null);
        Field cached = PetesFreshApiService.class.getDeclaredField("service");
        cached.setAccessible(true);
        cached.set(PetesFreshApiService.getInstance(), null);
    }

    @Override
    protected void after() {
        server.stop();
        StubServer.paid = false;
    }
}
