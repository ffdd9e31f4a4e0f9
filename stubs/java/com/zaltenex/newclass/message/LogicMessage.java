/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: a module event posted on the EventBus, with named values. */
package com.zaltenex.newclass.message;

import java.util.HashMap;
import java.util.Map;

public class LogicMessage {
    private final LogicType logicType;
    private final Map<String, Object> params = new HashMap<>();

    public LogicMessage(LogicType logicType) {
        this.logicType = logicType;
    }

    public LogicType getLogicType() {
        return logicType;
    }

    public LogicMessage putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object getParam(String key) {
        return params.get(key);
    }
}
