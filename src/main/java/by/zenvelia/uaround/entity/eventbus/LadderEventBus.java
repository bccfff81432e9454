package by.zenvelia.uaround.entity.eventbus;

import android.util.Pair;

/**
 * EventBus event with new top ladder entries, newest first: first is the image URL, second the
 * owner's profile objectID.
 */
public class LadderEventBus {
    public LadderEventBus(Pair<String, String>[] pairs) {
        this.pairs = pairs;
    }

    public Pair<String, String>[] pairs;
}
