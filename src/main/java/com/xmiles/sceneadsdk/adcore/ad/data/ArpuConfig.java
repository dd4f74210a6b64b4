/*
 * Data holder that fastjson fills from the backend's ARPU answer, with two entry types that each
 * define a natural sort order.
 */
package com.xmiles.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * The backend's ARPU values: per ad source and position, and per ad position type.
 */
public class ArpuConfig {

    public List<SourceArpu> sourceArpus;
    public List<TypeArpu> typeArpus;

    public static class SourceArpu implements Comparable<SourceArpu> {
        public String source;
        public String positionId;
        public String arpu;

        @Override
        public int compareTo(SourceArpu other) {
            // String.valueOf turns a null field into the text "null", so nulls sort as that word
            // instead of throwing; entries order by source, then by position id, e.g. ("a","2")
            // before ("b","1").
            int bySource = String.valueOf(source).compareTo(String.valueOf(other.source));
            return bySource != 0 ? bySource : String.valueOf(positionId).compareTo(String.valueOf(other.positionId));
        }
    }

    public static class TypeArpu implements Comparable<TypeArpu> {
        public int positionType;
        public String arpu;

        @Override
        public int compareTo(TypeArpu other) {
            // Orders by position type ascending; arpu is kept as a string and plays no part in the
            // order.
            return Integer.compare(positionType, other.positionType);
        }
    }
}
