/*
 * Keeps a registry of JalnorioResource objects, such as the logger, and releases them together in
 * one call. Entries are weak references, so registering does not keep a resource reachable, and
 * cleared references are pruned whenever the list is scanned. Every list access synchronizes on
 * resourceList. freeResources runs its loop on the main thread through
 * Util.execRunnableInMainThread and empties the list as it goes.
 */
package com.jalnorio.utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public enum JalnorioResourceFreeManager {
    INSTANCE;

    private static final String TAG = JalnorioResourceFreeManager.class.getSimpleName();
    /**
     * LinkedList iterators support the remove calls that the scans use.
     */
    private List<WeakReference<JalnorioResource>> resourceList = new LinkedList<WeakReference<JalnorioResource>>();

    /**
     * Removing first keeps each resource in the list at most once; removeResource re-enters the
     * same lock, which Java monitors allow.
     */
    public void addResource(JalnorioResource jalnorioResource) {
        if (jalnorioResource != null) {
            synchronized (resourceList) {
                removeResource(jalnorioResource);

                WeakReference<JalnorioResource> jalnorioResourceWeakHandlerReference = new WeakReference<JalnorioResource>(jalnorioResource);
                if (jalnorioResourceWeakHandlerReference != null) {
                    resourceList.add(jalnorioResourceWeakHandlerReference);
                }
            }
        }
    }

    public void removeResource(JalnorioResource jalnorioResource) {
        if (jalnorioResource != null) {
            synchronized (resourceList) {
                Iterator<WeakReference<JalnorioResource>> itor = resourceList.iterator();
                while (itor.hasNext()) {
                    WeakReference<JalnorioResource> jalnorioResourceWeakHandlerReference = itor.next();
                    // Matches by identity rather than equals, and drops cleared references in the
                    // same pass.
                    if ((jalnorioResourceWeakHandlerReference.get() == jalnorioResource)
                            || (jalnorioResourceWeakHandlerReference.get() == null)) {
                        itor.remove();
                    }
                }
            }
        }
    }

    /**
     * Free all registered resources on the main thread.
     */
    public void freeResources() {
        Util.execRunnableInMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (resourceList) {
                    Iterator<WeakReference<JalnorioResource>> itor = resourceList.iterator();
                    while (itor.hasNext()) {
                        WeakReference<JalnorioResource> jalnorioResourceWeakHandlerReference = itor.next();
                        JalnorioResource resource = jalnorioResourceWeakHandlerReference.get();
                        // Each entry is removed whether or not its referent survived, so the
                        // registry is empty afterwards and a second call frees nothing until
                        // resources register again.
                        if (resource != null) {
                            JalnorioLogger.LOG.i(TAG, "" + resource.getClass().getSimpleName() + ": called freeRescource()");
                            resource.freeRescource();
                        }
                        itor.remove();
                    }
                }
            }
        });
    }

    /**
     * The single callback the manager invokes once for each live registered object during
     * freeResources.
     */
    public interface JalnorioResource {
        public void freeRescource();
    }
}
