/*
 * Pairs a logistics id with an address; public fields only.
 */
package com.obdator.obdator_logistics_site.model;

public class PrintEntity {

    public String logisticsId;

    public String address;
}
