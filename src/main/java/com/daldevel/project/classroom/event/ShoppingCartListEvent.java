/*
 * Holds one shopping-cart snapshot: the list of cart items plus the order-level cap, payable fee,
 * total fee and discount rate. The constructor sets all five together, and each can be replaced
 * later through its setter. The fields are package-private, so code in the same package can also
 * read or change them directly.
 */
package com.daldevel.project.classroom.event;

import java.util.List;

public class ShoppingCartListEvent {
    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * here.
     */
    List<ShoppingCartItemEvent> shoppingCartList;
    Long favourable; //每笔订单最多优惠的额度
    Long discountFee;  // 折合支付费用
    Long totalFee;   // 总费用
    Double discount; //优惠折率

    /**
     * No argument is checked, so any of the five may be null.
     */
    public ShoppingCartListEvent(List<ShoppingCartItemEvent> shoppingCartList, Long favourable, Long discountFee, Long totalFee, Double discount) {
        this.shoppingCartList = shoppingCartList;
        this.favourable = favourable;
        this.discountFee = discountFee;
        this.totalFee = totalFee;
        this.discount = discount;
    }

    public List<ShoppingCartItemEvent> getShoppingCartList() {
        return shoppingCartList;
    }

    public void setShoppingCartList(List<ShoppingCartItemEvent> shoppingCartList) {
        this.shoppingCartList = shoppingCartList;
    }

    public Long getFavourable() {
        return favourable;
    }

    public void setFavourable(Long favourable) {
        this.favourable = favourable;
    }

    public Long getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(Long discountFee) {
        this.discountFee = discountFee;
    }

    public Long getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Long totalFee) {
        this.totalFee = totalFee;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }
}
