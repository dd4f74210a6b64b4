package com.telmeno.core.adcore.ad.statistics.bean;

import java.io.Serializable;

/**
 * The statistics part of an ad plan; nothing in the app reads its values.
 */
public class StatisticsAdBean implements Serializable {
}
