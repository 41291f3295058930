package com.beldetia.radio.mobile.app.mari.stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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

    /**
     * Seeds the stand-in's next start from stubs/backend-data.json as changed here (the running one
     * stops); the test clears the property mari.backend.data and stops the stand-in when done.
     */
    public static void seed(Consumer<JsonObject> change) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        File seed = File.createTempFile("backend-data", ".json");
        seed.deleteOnExit();
        Files.write(seed.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("mari.backend.data", seed.getPath());
        BackendStandIn.stop();
    }

    /**
     * Makes a seeded account (each is a free member) a paying one, "basic" or "premium", until the
     * stand-in stops and seeds afresh: only test code pays.
     */
    public static void membership(String accountId, String packageType) {
        edit("accounts", accountId, account -> account.addProperty("membership", packageType));
    }
}
