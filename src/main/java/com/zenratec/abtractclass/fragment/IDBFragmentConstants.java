/*
 * Declares the shared string keys for an id, a name, an index, a url, a selection maximum, a
 * keyword and an image path, so that writers and readers of these values agree on the exact key
 * text.
 */
package com.zenratec.abtractclass.fragment;

public interface IDBFragmentConstants {

    public static final String KEY_ID_FRAGMENT = "id_fragment";
    public static final String KEY_NAME_FRAGMENT = "name_fragment";
    // key for index
    public static final String KEY_INDEX = "index";

    // key for contain url
    public static final String KEY_URL = "url";

    public static final String KEY_MAX_SELECTED = "max";

    public static final String KEY_NAME_KEYWORD = "keyword";
    public static final String KEY_PATH_IMAGE = "path_image";

}
