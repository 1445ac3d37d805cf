/*
 * Holds one product row and the rules that decide how it is pushed: the living, discontinued and
 * closeout tests, whether stock is managed, whether it is on sale, and whether it is a
 * configurable child. Rows come either from the constructor, which reads the current row of an
 * update result set, or from packageChildren, which reads every row of a sibling query with
 * different column names and text flags. getLowestPricedChild and getConfigData then turn the
 * sibling list into the parent payload. The flag fields are ints tested against 0 and 1.
 */
package domain.models;

import java.sql.ResultSet;
import java.util.ArrayList;

import org.json.JSONObject;

public class ProductUpdate {
    private int id;
    private String sku;
    private String base_sku;
    private String name;
    private int available;
    private double list_price;
    private double price_code_1;
    private int closeout;
    private int discontinued;
    private String product_class;
    private int on_demand;
    private int is_processed;

    /**
     * Reads only the current row, so the caller must already have advanced rs with next(). The
     * text columns are trimmed, so a null column throws NullPointerException. Prices are rounded
     * to cents: 12.3456 becomes 1234.56, rounds to 1235 and ends as 12.35.
     */
    public ProductUpdate(ResultSet rs) throws Exception{
        this.id = rs.getInt("id");
        this.sku = rs.getString("sku").trim();
        this.base_sku = rs.getString("base_sku").trim();
        this.name = rs.getString("description").trim();
        this.available = rs.getInt("available");
        this.list_price = (double) Math.round(rs.getDouble("list_price") * 100) / 100;
        this.price_code_1 = (double) Math.round(rs.getDouble("price_code_1") * 100) / 100;
        this.closeout = rs.getInt("closeout");
        this.discontinued = rs.getInt("discontinued");
        this.product_class = rs.getString("product_class").trim();
        this.on_demand = rs.getInt("on_demand");
        this.is_processed = rs.getInt("is_processed");
    }

    /**
     * Empty instance that packageChildren fills through setters; id and is_processed stay 0.
     */
    public ProductUpdate() {
    }

    /**
     * Scans list prices with a strict less-than, so ties keep the earliest child. Starting from
     * element 0 means a list whose prices are all at or above 99999999 still returns the first
     * child, and an empty list throws IndexOutOfBoundsException.
     */
    public static ProductUpdate getLowestPricedChild(ArrayList<ProductUpdate> productUpdates){
        double lowest_price = 99999999;
        ProductUpdate lowestProductUpdate = productUpdates.get(0);
        for(ProductUpdate pu : productUpdates){
            if(pu.getList_price() < lowest_price){
                lowest_price = pu.getList_price();
                lowestProductUpdate = pu;
            }
        }
        return lowestProductUpdate;
    }

    /**
     * Builds the parent payload from one child: stock management off with a fixed stock of 100,
     * on_sale from that child, both prices, and the base SKU as sku. Only status 0 adds
     * discontinued and closeout as 0; any other status leaves both keys out.
     */
    public static JSONObject getConfigData(ProductUpdate productUpdate, int status){
        JSONObject product_data = new JSONObject();
        if(status == 0){
            product_data.put("discontinued", 0);
            product_data.put("closeout", 0);
        }
        product_data.put("manage_stock", 0);
        product_data.put("allow_back_orders", 0);
        product_data.put("in_stock", 1);
        product_data.put("stock", 100);
        if(productUpdate.onSale()){
            product_data.put("on_sale", 1);
        }else{
            product_data.put("on_sale", 0);
        }
        product_data.put("list_price", productUpdate.getList_price());
        product_data.put("price_code_1", productUpdate.getPrice_code_1());
        product_data.put("sku", productUpdate.getBase_sku());
        return product_data;
    }

    /**
     * Consumes every remaining row of rs. The sibling query reports discontinued and closeout as
     * text, mapped so that y or Y after trimming gives 1 and anything else 0. Prices are stored as
     * read, without the constructor's rounding.
     */
    public static ArrayList<ProductUpdate> packageChildren(ResultSet rs) throws Exception{
        ArrayList<ProductUpdate> children = new ArrayList<>();
            while (rs.next()){
                ProductUpdate productUpdate = new ProductUpdate();
                productUpdate.setSku(rs.getString("sku").trim());
                productUpdate.setBase_sku(rs.getString("base_sku").trim());
                productUpdate.setName(rs.getString("description").trim());
                productUpdate.setAvailable(rs.getInt("available"));
                productUpdate.setList_price(rs.getDouble("list_price"));
                productUpdate.setPrice_code_1(rs.getDouble("price_code_1"));
                productUpdate.setProduct_class(rs.getString("prod_class").trim());
                if(rs.getString("discontinued").trim().toLowerCase().equals("y")){
                    productUpdate.setDiscontinued(1);
                }else{
                    productUpdate.setDiscontinued(0);
                }
                if(rs.getString("closeout").trim().toLowerCase().equals("y")){
                    productUpdate.setCloseout(1);
                }else{
                    productUpdate.setCloseout(0);
                }
                // on_demand is still 0 on the fresh object, so manageStock depends only on
                // prod_class here. An excluded class such as RIBB marks the child on demand.
                // Otherwise a trimmed work_type longer than one character does, so AB gives 1 and
                // A gives 0.
                if(productUpdate.manageStock() == false){
                    productUpdate.setOn_demand(1);
                }else{
                    if(rs.getString("work_type").trim().length() > 1){
                        productUpdate.setOn_demand(1);
                    }else{
                        productUpdate.setOn_demand(0);
                    }
                }
                children.add(productUpdate);
            }
        return children;
    }

    public boolean isDisorClose(){
        if((this.getCloseout() == 1) || (this.getDiscontinued() == 1)){
            return true;
        }
        return false;
    }

    /**
     * True only when both flags are exactly 0. Any other value in either flag, not just 1, makes
     * the row not living.
     */
    public boolean isLiving(){
        if((this.getCloseout() == 0) && (this.getDiscontinued() == 0)){
            return true;
        }
        return false;
    }

    public boolean isCloseOut(){
        if(this.getCloseout() == 1){
            return true;
        }
        return false;
    }

    public boolean isDiscontinued(){
        if(this.getDiscontinued() == 1){
            return true;
        }
        return false;
    }

    /**
     * A row whose SKU equals its base SKU is treated as a simple product; any difference makes it
     * a configurable child.
     */
    public boolean isConfigurableChild(){
        if(this.getSku().trim().equals(this.getBase_sku().trim())){
            return false;
        }
        return true;
    }

    public boolean onSale(){
        if(this.getList_price() > this.getPrice_code_1()){
            return true;
        }else{
            return false;
        }
    }

    public boolean skipProduct(){
        return false;
    }

    /**
     * An on_demand of 1 wins. Otherwise five product classes, matched exactly after trimming and
     * case-sensitively, are never stock-managed: class DECALS returns false, while decals returns
     * true.
     */
    public boolean manageStock(){
        if(this.getOn_demand() == 1){
            return false;
        }else{
            if(this.getProduct_class().trim().equals("RIBB")) return false;
            if(this.getProduct_class().trim().equals("THIN RIBBON")) return false;
            if(this.getProduct_class().trim().equals("MINIRIBBONS")) return false;
            if(this.getProduct_class().trim().equals("DECALS")) return false;
            if(this.getProduct_class().trim().equals("T-SHIRTS")) return false;
        }
        return true;
    }

    /**
     * Looks for a space inside the trimmed SKU, so leading or trailing spaces alone do not count.
     */
    public boolean containsSpace(){
        if(this.getSku().trim().contains(" ")){
            return true;
        }
        return false;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setBase_sku(String base_sku) {
        this.base_sku = base_sku;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setList_price(double list_price) {
        this.list_price = list_price;
    }

    public void setPrice_code_1(double price_code_1) {
        this.price_code_1 = price_code_1;
    }

    public void setCloseout(int closeout) {
        this.closeout = closeout;
    }

    public void setDiscontinued(int discontinued) {
        this.discontinued = discontinued;
    }

    public void setProduct_class(String product_class) {
        this.product_class = product_class;
    }

    public void setOn_demand(int on_demand) {
        this.on_demand = on_demand;
    }

    public void setIs_processed(int is_processed) {
        this.is_processed = is_processed;
    }

    public int getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public String getBase_sku() {
        return base_sku;
    }

    public String getName() {
        return name;
    }

    public int getAvailable() {
        return available;
    }

    public double getList_price() {
        return list_price;
    }

    public double getPrice_code_1() {
        return price_code_1;
    }

    public int getCloseout() {
        return closeout;
    }

    public int getDiscontinued() {
        return discontinued;
    }

    public String getProduct_class() {
        return product_class;
    }

    public int getOn_demand() {
        return on_demand;
    }

    public int getIs_processed() {
        return is_processed;
    }

    /**
     * Main prints this for each row, and all twelve fields appear.
     */
    @Override
    public String toString() {
        return "ProductUpdate{" +
                "id=" + id +
                ", sku='" + sku + '\'' +
                ", base_sku='" + base_sku + '\'' +
                ", name='" + name + '\'' +
                ", available=" + available +
                ", list_price=" + list_price +
                ", price_code_1=" + price_code_1 +
                ", closeout=" + closeout +
                ", discontinued=" + discontinued +
                ", product_class='" + product_class + '\'' +
                ", on_demand=" + on_demand +
                ", is_processed=" + is_processed +
                '}';
    }
}
