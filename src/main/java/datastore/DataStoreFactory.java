package datastore;

import java.util.List;

import v3.I_2;

public final class DataStoreFactory {
    public static final DataStoreFactory INSTANCE = new DataStoreFactory();

    private DataStoreFactory() {
    }

    public final DataStore create(Serializer serializer, J.b_2 corruptionHandler, List migrations, I_2 scope, l3.a_2 produceFile) {
        CorruptionHandler handler = corruptionHandler;
        m3.l_2.e(serializer, "serializer");
        m3.l_2.e(migrations, "migrations");
        m3.l_2.e(scope, "scope");
        m3.l_2.e(produceFile, "produceFile");
        // A null handler is replaced with a J.a_2 instance, so the store always has one.
        if (handler == null) {
            handler = new J.a_2();
        }
        // Migrations pass through e_2.a.b and a3.l_2.b before reaching the store.
        return new SingleProcessDataStore(produceFile, serializer, a3.l_2.b(e_2.a.b(migrations)), handler, scope);
    }
}
