package com.beldetia.radio.mobile.app.mari.stub.backend;

import com.google.gson.JsonObject;

import java.util.function.Consumer;

/**
 * Test access to the back-end stand-in's data: a test may change what the back end holds (and
 * puts it back when done, since the data is shared by all tests of the run).
 */
public final class StandInData {

    private StandInData() {
    }

    /** Changes one record under the data lock: a row of table, or the app record for table "app". */
    public static void edit(String table, String id, Consumer<JsonObject> change) {
        Store store = BackendStandIn.start().store;
        synchronized (store) {
            change.accept("app".equals(table) ? store.app : store.find(table, id));
        }
    }
}
