/*
 * A product entry from the backend's list, read by Gson. productId is null when the JSON lacks it,
 * while amount reads 0.
 */
package com.milefen.gaming.toolbox;

public class CommonResponseDataProduct {
    private Integer productId;
    private String item;
    /**
     * Price in fen.
     */
    private int amount;

    public Integer getProductId() {
        return productId;
    }

    public String getItem() {
        return item;
    }

    public int getAmount() {
        return amount;
    }
}
