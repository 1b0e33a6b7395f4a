package d.a.a.a;

import java.util.HashMap;

/**
 * A user action that can be posted on the event bus.
 */
public interface a_2 {

    /**
     * The action's attributes, or null when it has none.
     */
    HashMap<String, Object> a();

    /**
     * The action's name.
     */
    String b();

}
