package org.ixvanix.efluibuilder.projectmigrator;

import java.util.List;

/**
 * What the user chose for a conversion: the clone's name, the file holding main (relative to the
 * project), whether the UI Builder entry replaces the original main body, the screen shape of a
 * wearable project, the user views to create and the startup view.
 */
public class ProjectConvertParam {
    private final String cloneProjectName;
    private final String appEntryRelativeFilePath;
    private final boolean isUIBAppEntry;
    private final boolean isShapeCircle;
    private final List< String > userViews;
    private final String startupViewName;

    public ProjectConvertParam( String cloneProjectName, String appEntryRelativeFilePath, boolean isUIBAppEntry,
            boolean isShapeCircle, List< String > userViews, String startupViewName ) {
        this.cloneProjectName = cloneProjectName;
        this.appEntryRelativeFilePath = appEntryRelativeFilePath;
        this.isUIBAppEntry = isUIBAppEntry;
        this.isShapeCircle = isShapeCircle;
        this.userViews = userViews;
        this.startupViewName = startupViewName;
    }

    public String getCloneProjectName() {
        return cloneProjectName;
    }

    public String getAppEntryRelativeFilePath() {
        return appEntryRelativeFilePath;
    }

    public boolean isUIBAppEntry() {
        return isUIBAppEntry;
    }

    public boolean isShapeCircle() {
        return isShapeCircle;
    }

    public List< String > getUserViews() {
        return userViews;
    }

    public String getStartupViewName() {
        return startupViewName;
    }
}
