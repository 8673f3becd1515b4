/*
 * Holds one fee entry with a position index, a type and a price. server() turns it into an inner
 * Server object that carries the type's numeric ID in place of the type object. It does this only
 * when both type and price are set and returns null otherwise.
 */
package com.brarato.ui.form.model;

import com.brarato.service.entity.litepal.IdentifiableModel;

import java.io.Serializable;

public class FeeItem implements Serializable {

    private int index;

    private IdentifiableModel type;

    /**
     * The price is boxed, so null means it has not been set. isValid relies on this.
     */
    private Float price;

    private FeeItem(int index, IdentifiableModel type, float price) {
        this.index = index;
        this.type = type;
        this.price = price;
    }

    private FeeItem() {

    }

    public void setType(IdentifiableModel type) {
        this.type = type;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public IdentifiableModel getType() {
        return type;
    }

    public Float getPrice() {
        return price;
    }

    public FeeItem(int index, IdentifiableModel type, Float price) {
        this.index = index;
        this.type = type;
        this.price = price;
    }

    private boolean isValid() {
        return type != null && price != null;
    }

    /**
     * Returns null when the type or the price is missing. For example, an item with a type but a
     * null price gives null, not a Server.
     */
    public Server server() {
        if (isValid()) {
            return new Server(index, type.getID(), price);
        }
        return null;
    }

    /**
     * Builds a Server from the raw arguments alone; this item's own fields are not read.
     */
    public Server server(int index, int type, float price) {
        return new Server(index, type, price);
    }

    /**
     * An inner, non-static class, so every Server instance is bound to an enclosing FeeItem
     * instance.
     */
    public class Server {

        int index;

        Integer type;

        Float price;

        Server(int index, Integer type, Float price) {
            this.index = index;
            this.type = type;
            this.price = price;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public Integer getType() {
            return type;
        }

        public Float getPrice() {
            return price;
        }
    }
}
