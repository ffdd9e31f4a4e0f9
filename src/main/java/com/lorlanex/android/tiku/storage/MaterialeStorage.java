/*
 * Each material is filed under its category id as parent, so getMateriales returns one category's
 * materials.
 */
package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.Materiale;

import java.util.List;

/** The teaching materials (textbooks) of each category. */
public class MaterialeStorage {

    private static final String KIND = "materiale";
    private static final MaterialeStorage INSTANCE = new MaterialeStorage();

    public static MaterialeStorage getInstance() {
        return INSTANCE;
    }

    public void saveMateriales(List<Materiale> materiales) {
        for (Materiale materiale : materiales) {
            TikuApp.getDbProxy().put(KIND, materiale.getId(), materiale.getCategory_id(), materiale);
        }
    }

    /**
     * The parent is compared as text, so category 12 is asked for as "12". A null id returns every
     * material.
     */
    public List<Materiale> getMateriales(String categoryId) {
        return TikuApp.getDbProxy().list(KIND, categoryId, Materiale.class);
    }
}
