package com.lorlanex.android.tiku.model.wrapper;

import java.io.Serializable;
import java.util.List;

/** A handed-in exercise as the server describes it: its id, name and questions. */
public class Homeinfo implements Serializable {
    /**
     * id names the exercise; question_id_list gives its questions in order.
     */
    public long id;
    public String name;
    public List<Long> question_id_list;
}
