package com.dalralor.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.network.ClientApiHolder;
import com.dalralor.xxy.model.nano.Collection;
import com.dalralor.xxy.model.nano.ReqOfCreateOrder;
import com.dalralor.xxy.model.nano.ReqOfItemAction;
import com.dalralor.xxy.model.nano.ReqOfSearch;
import com.dalralor.xxy.model.nano.RespOfCreateOrder;
import com.dalralor.xxy.model.nano.RespOfGetUserRight;
import com.dalralor.xxy.model.nano.RespOfListCollection;
import com.dalralor.xxy.model.nano.RespOfSearch;
import com.dalralor.xxy.model.nano.SearchResultItem;

import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/**
 * The app's ELClientApi, from ClientApiHolder, against the backend stand-in: the app's base URL points
 * at the stand-in's address. instrumentedPackages gives this class a sandbox of its own, so the
 * client ClientApiHolder builds once is built for this class's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ELClientApiTest.TestApplication.class, instrumentedPackages = "standin.backend")
public class ELClientApiTest {
    /**
     * Static so that the proxy below reads it on each call rather than once when it is built. This
     * lets getAppHelper run before startServer, as long as no answer is asked for until the server
     * is up.
     */
    private static BackendServer server;

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            // Every AppInfoProvider method is answered by name. Any method not listed returns
            // null, and for a primitive return type that makes the proxy call throw
            // NullPointerException.
            return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                    new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> {
                        switch (method.getName()) {
                            case "getOsVersion":
                                // The server's base URL is the address the client ClientApiHolder
                                // builds is sent to.
                                return server.getBaseUrl();
                            case "getRegion":
                                return "127.0.0.1";
                            case "getEnvType":
                                return 7;
                            default:
                                return null;
                        }
                    });
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole class, so state the tests leave on it (collections, orders) is
        // seen by the tests that run after.
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void textSearchFindsTheQuestionWhoseWordsMatchAndNoOther() throws Exception {
        // The first call in this sandbox builds the client, and every later test of the class gets
        // the same one.
        RespOfSearch response = ClientApiHolder.Companion.getClientApi()
                .Search(new ReqOfSearch().setQuery("the interior angles of a triangle")).execute().body();

        assertEquals(0, response.getErrNo());
        // Exactly one item: the other questions' words must not match this query.
        assertEquals(1, response.result.items.length);
        SearchResultItem item = response.result.items[0];
        assertEquals("q1001", item.questionAnswer.getQuestionNum());
    }

    @Test
    public void collectedQuestionIsListedUntilRecalled() throws Exception {
        ELClientApi api = ClientApiHolder.Companion.getClientApi();
        ReqOfItemAction collect = new ReqOfItemAction().setActionType(3).setItemType(2);
        collect.itemIds = new String[] {"q1002"};
        assertEquals(0, api.ItemAction(collect).execute().body().getErrNo());

        RespOfListCollection listed = api.ListCollection(2, 0).execute().body();
        assertEquals(1, listed.list.length);
        Collection collection = listed.list[0];
        assertEquals("q1002", collection.questionAnswer.getQuestionNum());
        assertTrue(collection.collect.getDone());

        // The same request with recall set takes the collect back. Its answer isn't checked here;
        // the empty list after it is the check.
        api.ItemAction(collect.setRecall(true)).execute();
        assertEquals(0, api.ListCollection(2, 0).execute().body().list.length);
    }

    @Test
    public void createdOrderLeavesTheUserWithoutTheRight() throws Exception {
        ELClientApi api = ClientApiHolder.Companion.getClientApi();
        RespOfCreateOrder order = api.CreateOrder(new ReqOfCreateOrder().setProductId("p3001")).execute().body();
        assertEquals(0, order.getErrNo());
        assertFalse(order.data.getOrderId().isEmpty());

        // An order on its own grants nothing: the right stays not effective, and the product is
        // still offered.
        RespOfGetUserRight right = api.GetUserRight().execute().body();
        assertEquals(0, right.getErrNo());
        assertFalse(right.data.userRight.getIsEffective());
        assertTrue(right.data.userRight.getIsShowProduct());
    }
}
