package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The most recent breadcrumbs, oldest first. Once the trail holds its maximum size, each new
 * breadcrumb pushes out the oldest one.
 */
public abstract class BreadcrumbTrail {
    private final LinkedList<String> breadcrumbs = new LinkedList<String>();
    private int maxSize = Integer.MAX_VALUE;

    public synchronized void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        trim();
    }

    public synchronized void addBreadcrumb(String breadcrumb) {
        breadcrumbs.add(breadcrumb);
        trim();
    }

    /**
     * A copy, so later breadcrumbs do not change it.
     */
    public synchronized List<String> getBreadcrumbs() {
        return new ArrayList<String>(breadcrumbs);
    }

    /**
     * Saves the trail; returns whether that worked.
     */
    public abstract boolean persist();

    private void trim() {
        while (breadcrumbs.size() > maxSize) {
            breadcrumbs.removeFirst();
        }
    }
}
