/*
 * A Robolectric test that a client from RetrofitClient.create, aimed at an https base address,
 * reaches the stub server, sends its form fields and parses the reply into VersionUpdata.
 */
package com.valnoria.ugobikeapp.network;

import com.valnoria.ugobikeapp.bean.VersionUpdata;
import com.valnoria.ugobikeapp.network.api.UpdateApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void requestReachesTheServerOverHttps() {
        StubServer.state().latestVersion = "1.2";
        UpdateApi api = RetrofitClient.create(UpdateApi.class, "https://www.rental.example/api/");

        // toBlocking().first() waits on the test thread for the single reply.
        VersionUpdata reply = api.checkAppUpdate("key", "1", "did", "digest", "1.0", "xiaomi")
                .toBlocking().first();

        assertEquals("200", reply.getCode());
        assertEquals("1", reply.getData().getRecords().get(0).getType());
        assertEquals("did", StubServer.state().last("checkAppUpdate").get("did"));
    }
}
