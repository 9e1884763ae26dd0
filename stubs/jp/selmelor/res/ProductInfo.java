// Stand-in for the billing client's product info: its original id and purchase token.
package jp.selmelor.res;

public class ProductInfo {

    public String originalId;
    public String token;
}
