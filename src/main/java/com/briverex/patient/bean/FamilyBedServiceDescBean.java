/*
 * Describes one service line item through six String properties that must all be supplied at
 * construction and can later be replaced one at a time by the setters.
 */
package com.briverex.patient.bean;

public class FamilyBedServiceDescBean {

    /**
     * cost, price and quantity are stored as given; no method computes cost from price times
     * quantity or checks that the three agree.
     */
    private String cost;
    private String price;
    private String quantity;
    private String service_items;
    private String id;
    private String service_record_id;

    /**
     * Because this is the only constructor, Java generates no no-argument one. The arguments are
     * positional and all String, so swapping, say, price and quantity still compiles and silently
     * stores the wrong values.
     */
    public FamilyBedServiceDescBean(String cost, String price, String quantity, String service_items, String id,
                                    String service_record_id) {
        this.cost = cost;
        this.price = price;
        this.quantity = quantity;
        this.service_items = service_items;
        this.id = id;
        this.service_record_id = service_record_id;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getService_items() {
        return service_items;
    }

    public void setService_items(String service_items) {
        this.service_items = service_items;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService_record_id() {
        return service_record_id;
    }

    public void setService_record_id(String service_record_id) {
        this.service_record_id = service_record_id;
    }
}
