/*
 * Mutable payment order whose public fields can be filled directly or through the matching
 * setters. money is kept as a string and payType as an int.
 */
package ybad;

public class PayOrder {
    public String money;
    public String payCode;
    public int payType;
    public String productCode;
    public String productName;
    public String orderNo;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
