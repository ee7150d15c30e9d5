package com.daldevel.project.classroom.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daldevel.project.classroom.api.CourseListAPI;
import com.daldevel.project.classroom.api.LogoutAPI;
import com.daldevel.project.classroom.api.VerifyPictureAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.CourseListErrorEvent;
import com.daldevel.project.classroom.event.CourseListEvent;
import com.daldevel.project.classroom.event.LogoutEvent;
import com.daldevel.project.classroom.net.RequestMethod;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * LSHttp and LSAPI against an HTTP server on 127.0.0.1 that answers each request with a fixed body.
 */
@RunWith(RobolectricTestRunner.class)
public class LSHttpTest {
    private HttpServer server;
    private volatile String reply;
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders().getFirst("accessToken")});
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("classroom.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    @Subscribe
    public void on(CourseListEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(CourseListErrorEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(LogoutEvent event) {
        events.add(event);
    }

    private Object nextEvent() throws InterruptedException {
        Object event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no event posted", event);
        return event;
    }

    private CourseListErrorEvent courseListError(String body) throws Exception {
        reply = body;
        new CourseListAPI("2026-12");
        return (CourseListErrorEvent) nextEvent();
    }

    @Test
    public void successReachesTheApiWithItsData() throws Exception {
        reply = "{\"status\":true,\"code\":200,\"msg\":\"ok\",\"data\":{\"result\":[{}, {}],\"total\":\"2\"}}";
        new CourseListAPI("2026-12");
        CourseListEvent event = (CourseListEvent) nextEvent();
        assertEquals("2", event.getTotal());
        assertEquals(2, event.getItemEvents().size());
        String[] request = requests.take();
        assertEquals("POST", request[0]);
        assertEquals("/api/app/v1/course/list", request[1]);
    }

    @Test
    public void missingDataGivesAnEmptyObject() throws Exception {
        reply = "{\"status\":true,\"code\":200}";
        final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
        LSAPI api = new LSAPI() {
            @Override
            public String getAPI() {
                return "/app/v1/any";
            }

            @Override
            public void success(JSONObject data) {
                received.add(data);
            }

            @Override
            public void error(Long code, String msg) {
            }

            @Override
            public int setRequestType() {
                return 0;
            }
        };
        new LSHttp(api).request();
        JSONObject data = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(data);
        assertEquals(0, data.length());
    }

    @Test
    public void refusalsReachErrorWithTheServersCodeAndMessage() throws Exception {
        CourseListErrorEvent refused = courseListError("{\"status\":false,\"code\":500,\"msg\":\"no\"}");
        assertEquals(Long.valueOf(500), refused.getCode());
        assertEquals("no", refused.getMsg());
        CourseListErrorEvent expired = courseListError("{\"status\":true,\"code\":999,\"msg\":\"expired\"}");
        assertEquals(Long.valueOf(999), expired.getCode());
        assertEquals("expired", expired.getMsg());
    }

    @Test
    public void bodiesWithoutStatusAndCodeGiveMinusOne() throws Exception {
        assertEquals(Long.valueOf(-1), courseListError("{\"code\":200}").getCode());
        assertEquals(Long.valueOf(-1), courseListError("<html>busy</html>").getCode());
    }

    @Test
    public void aNetworkFailureGives666() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("classroom.server", "http://127.0.0.1:" + port + "/api");
        new CourseListAPI("2026-12");
        assertEquals(Long.valueOf(666), ((CourseListErrorEvent) nextEvent()).getCode());
    }

    @Test
    public void aStoredTokenGoesInThePostHeader() throws Exception {
        LSSP.setAccessToken("token-1");
        reply = "{\"status\":true,\"code\":200}";
        new LogoutAPI();
        assertEquals(Long.valueOf(200), ((LogoutEvent) nextEvent()).getCode());
        assertEquals("token-1", requests.take()[2]);
    }

    @Test
    public void aGetCarriesItsParametersInTheQuery() throws Exception {
        reply = "{\"status\":true,\"code\":200,\"data\":{\"ticket\":\"t\"}}";
        new VerifyPictureAPI("abcd");
        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertEquals(RequestMethod.GET.getMethod(), request[0]);
        assertEquals("/api/app/v1/pic/verify?captcha=abcd&", request[1]);
    }
}
