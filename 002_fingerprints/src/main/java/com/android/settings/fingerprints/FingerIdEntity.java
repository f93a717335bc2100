/*
 * Plain mutable record for one enrolled finger: its id, a time used to order records, a display
 * name and two flags; toString lists every field for logging.
 */
package com.android.settings.fingerprints;

public class FingerIdEntity {

    public int fingerId ;
    public long time;
    public String name;
    public boolean isRenamed;
    public boolean ischecked;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FingerIdEntity [");
        builder.append("fingerId="+fingerId);
        builder.append(", time="+time);
        builder.append(", name="+name);
        builder.append(", isRenamed="+isRenamed);
        builder.append(", ischecked="+ischecked);
        builder.append("]");
        return builder.toString();
    }
}
