// Stand-in for Firebase components' lazy set (renamed): providers wait in pendingItems until values exists; after that their values go into it.
package resources;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import provider.ResourceItem;

public final class ResourceHolder {
    public volatile Set<Object> values;
    public final Set<ResourceItem> pendingItems = Collections.newSetFromMap(new ConcurrentHashMap<>());

}
