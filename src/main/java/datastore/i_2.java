package datastore;

import l3.p_2;

public interface i_2 {
    /**
     * Takes a transform together with the continuation argument.
     */
    Object a(p_2 transform, c3.d_2 continuation);
}
