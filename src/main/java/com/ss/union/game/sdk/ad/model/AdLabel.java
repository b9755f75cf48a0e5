/*
 * Immutable key and value pair, used as the element type of AdInfo's tag list.
 */
package com.ss.union.game.sdk.ad.model;

import java.io.Serializable;

public class AdLabel implements Serializable{

    public final String key;

    public final String value;


    public AdLabel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
