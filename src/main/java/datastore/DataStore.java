package datastore;

import l3.p_2;

public interface DataStore {
    /**
     * Transforms the stored value; getData exposes the current value.
     */
    Object updateData(p_2 transform, c3.d_2 continuation);

    y3.b_2 getData();
}
