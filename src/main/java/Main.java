/*
 * Reads pending product-update rows through ProductUpdateService and turns each into a
 * ProductUpdate. For a row whose SKU is on the website, it builds a JSON payload of prices, stock
 * and status flags, posts it with service.ProductUpdate, and then marks the row processed by id. A
 * row whose SKU contains a space, or that the service reports as not on the website, is instead
 * passed by id to service.updateOnWebsite. A configurable child posts its own payload and, when
 * living, a second payload for its parent built from the lowest list-priced sibling. Any exception
 * ends the whole run.
 */
import domain.models.ProductUpdate;
import domain.services.ProductUpdateService;

import java.sql.ResultSet;
import java.util.ArrayList;

import org.json.JSONObject;

public class Main {
    public static void main(String[] args) {
        // Both resources close in reverse order when the loop ends or throws, so the result set is
        // closed before the service. An exception on any row stops all remaining rows, and a row
        // whose post throws before updateIsProcessed is left unmarked.
        try (ProductUpdateService service = new ProductUpdateService();
             ResultSet rs = service.getProductUpdates()) {
            while (rs.next()){
                // A fresh payload for each row, so keys set for an earlier row never reach a later
                // post.
                JSONObject product_data = new JSONObject();
                // The constructor trims the text columns and rounds both prices to two decimals,
                // so the tests and payload values below see cleaned data.
                ProductUpdate productUpdate = new ProductUpdate(rs);
                System.out.println(productUpdate);
                if(productUpdate.skipProduct()){
                    // Ignore product if criteria is met
                }else{
                    // The SKU is trimmed first, so only inner spaces count. Such a row gets no
                    // payload, only its id goes to updateOnWebsite, and it is not marked processed
                    // here.
                    if(productUpdate.containsSpace()){
                        service.updateOnWebsite(productUpdate.getId());
                    }else{
                        // Check if product is on website
                        if(service.isProductOnWebsite(productUpdate.getSku())){
                            // Check if this is a child
                            if(productUpdate.isConfigurableChild()){
                                // This is a child
                                // Get all children
                                ArrayList<ProductUpdate> children = ProductUpdate.packageChildren(service.getAllChildren(productUpdate.getBase_sku()));
                                // Living means closeout and discontinued are both 0. Only this
                                // child case also posts the configurable parent; the discontinued
                                // and closeout cases post the child alone.
                                if(productUpdate.isLiving()){
                                    System.out.println("Living");
                                    System.out.println(productUpdate);
                                    // Prep child and configurable parent for data to push
                                    // CHILD
                                    product_data.put("discontinued", 0);
                                    product_data.put("closeout", 0);
                                    // onSale is true only when list price exceeds price_code_1.
                                    // For example, 24.99 list and 19.99 price_code_1 gives on_sale
                                    // 1, while equal prices give 0.
                                    if(productUpdate.onSale()){
                                        product_data.put("on_sale", 1);
                                    } else {
                                        product_data.put("on_sale", 0);
                                    }
                                    // sales_price is always price_code_1, whether or not the item
                                    // is on sale.
                                    product_data.put("sales_price", productUpdate.getPrice_code_1());
                                    product_data.put("list_price", productUpdate.getList_price());
                                    // Either an explicit on_demand of 1 or a product class that
                                    // manageStock excludes, such as DECALS, sends a fixed stock of
                                    // 100 with stock management off, so the real available count
                                    // is not sent.
                                    if((productUpdate.getOn_demand() == 1) || (!productUpdate.manageStock())){
                                        // Product does not manage stock
                                        product_data.put("on_demand", 1);
                                        product_data.put("stock", 100);
                                        product_data.put("in_stock", 1);
                                        product_data.put("allow_back_orders", 0);
                                        product_data.put("manage_stock", 0);
                                    } else {
                                        // Product manages stock
                                        product_data.put("on_demand", 0);
                                        // Stock-managed children send the raw available count
                                        // unclamped. in_stock stays 1 whatever the count, with
                                        // back orders allowed.
                                        product_data.put("stock", productUpdate.getAvailable());
                                        product_data.put("in_stock", 1);
                                        product_data.put("manage_stock", 1);
                                        product_data.put("allow_back_orders", 1);
                                    }
                                    product_data.put("sku", productUpdate.getSku());
                                    System.out.println(product_data);
                                    // Post to server
                                    JSONObject childJson = new JSONObject();
                                    // The flag key tells the endpoint what the nested child_data
                                    // holds. The parent and simple posts use their own flag and
                                    // nested key.
                                    childJson.put("child_price_inventory_update", 1);
                                    childJson.put("child_data", product_data);
                                    String resp = service.ProductUpdate(childJson);
                                    System.out.println(resp);
                                    // CONFIGURABLE PARENT
                                    ProductUpdate lowestPrice = ProductUpdate.getLowestPricedChild(children);
                                    // Status 0 adds discontinued 0 and closeout 0. The payload's
                                    // sku is the base SKU, so it addresses the parent rather than
                                    // any child.
                                    JSONObject config_data = ProductUpdate.getConfigData(lowestPrice, 0);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("configurable_price_inventory_update", 1);
                                    jsonObject.put("config_data", config_data);
                                    resp = service.ProductUpdate(jsonObject);
                                    System.out.println(resp);
                                    // The row is marked processed only after both posts return, so
                                    // a failure in either leaves it unmarked.
                                    service.updateIsProcessed(productUpdate.getId());
                                }else if(productUpdate.isDiscontinued()){
                                    // CHILD
                                    product_data.put("discontinued", 1);
                                    product_data.put("closeout", 0);
                                    product_data.put("on_demand", 0);
                                    product_data.put("stock", 0);
                                    product_data.put("in_stock", 0);
                                    product_data.put("manage_stock", 1);
                                    product_data.put("allow_back_orders", 0);
                                    product_data.put("on_sale", 0);
                                    product_data.put("sales_price", productUpdate.getPrice_code_1());
                                    product_data.put("list_price", productUpdate.getList_price());
                                    product_data.put("sku", productUpdate.getSku());

                                    // Post to server
                                    JSONObject childJson = new JSONObject();
                                    childJson.put("child_price_inventory_update", 1);
                                    childJson.put("child_data", product_data);
                                    String resp = service.ProductUpdate(childJson);
                                    // Here the row is marked processed right after the single
                                    // child post, before the response is printed.
                                    service.updateIsProcessed(productUpdate.getId());
                                    System.out.println("Dead");
                                    System.out.println(resp);
                                    System.out.println("Dead");
                                }else{
                                    // Not Living
                                    // CHILD
                                    product_data.put("discontinued", 0);
                                    // Reached when the row is not living and discontinued is not
                                    // 1, for example closeout 1 with discontinued 0. The child is
                                    // sold from its real stock with back orders off.
                                    product_data.put("closeout", 1);
                                    product_data.put("on_demand", 0);
                                    product_data.put("stock", productUpdate.getAvailable());
                                    // in_stock follows the count: available 0 or negative gives 0,
                                    // and 2 gives 1.
                                    if(productUpdate.getAvailable() < 1){
                                        product_data.put("in_stock", 0);
                                    } else {
                                        product_data.put("in_stock", 1);
                                    }
                                    product_data.put("manage_stock", 1);
                                    product_data.put("allow_back_orders", 0);
                                    if(productUpdate.onSale()){
                                        product_data.put("on_sale", 1);
                                    } else {
                                        product_data.put("on_sale", 0);
                                    }
                                    product_data.put("sales_price", productUpdate.getPrice_code_1());
                                    product_data.put("list_price", productUpdate.getList_price());
                                    product_data.put("sku", productUpdate.getSku());
                                    System.out.println(product_data);
                                    // Post to server
                                    JSONObject childJson = new JSONObject();
                                    childJson.put("child_price_inventory_update", 1);
                                    childJson.put("child_data", product_data);
                                    String resp = service.ProductUpdate(childJson);
                                    service.updateIsProcessed(productUpdate.getId());
                                    System.out.println("Not Living");
                                    System.out.println(resp);
                                }
                                System.out.println("--------------------------------------------------------------------------------------------------------------------------------");
                                System.out.println("");
                            }else{
                                // This is a simple product
                                if(productUpdate.isLiving()){
                                    // Simple products post a flat product_data under
                                    // simple_price_inventory_update, and the list price goes under
                                    // the key price rather than list_price.
                                    product_data.put("discontinued", 0);
                                    product_data.put("closeout", 0);
                                    // Both branches send price_code_1 as sales_price; only on_sale
                                    // differs.
                                    if(productUpdate.onSale()){
                                        // Product is on sale
                                        product_data.put("on_sale", 1);
                                        product_data.put("sales_price", productUpdate.getPrice_code_1());
                                    }else{
                                        // Product is not on sale
                                        product_data.put("on_sale", 0);
                                        product_data.put("sales_price", productUpdate.getPrice_code_1());
                                    }
                                    // Only manageStock decides here, and it already returns false
                                    // when on_demand is 1. in_stock is 1 either way, and unlike
                                    // the child case no stock of 100 is forced.
                                    if(productUpdate.manageStock()){
                                        // Product manages stock
                                        product_data.put("manage_stock", 1);
                                        product_data.put("allow_back_orders", 1);
                                        product_data.put("in_stock", 1);
                                    }else{
                                        // Product does not manage stock, meaning on demand
                                        product_data.put("in_stock", 1);
                                        product_data.put("manage_stock", 0);
                                        product_data.put("allow_back_orders", 0);
                                    }
                                    product_data.put("sku", productUpdate.getSku());
                                    // Negative counts are clamped: available -3 sends stock 0,
                                    // while 5 sends 5.
                                    if(productUpdate.getAvailable() < 0){
                                        product_data.put("stock", 0);
                                    }else{
                                        product_data.put("stock", productUpdate.getAvailable());
                                    }
                                    product_data.put("price", productUpdate.getList_price());
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("simple_price_inventory_update", 1);
                                    jsonObject.put("product_data", product_data);
                                    String response = service.ProductUpdate(jsonObject);
                                    System.out.println(product_data);
                                    System.out.println(response);
                                }else{
                                    // Tests discontinued directly, so a row with both closeout and
                                    // discontinued set takes this branch. The payload carries no
                                    // prices and no closeout or on_sale keys.
                                    if(productUpdate.getDiscontinued() == 1){
                                        product_data.put("sku", productUpdate.getSku());
                                        product_data.put("discontinued", 1);
                                        product_data.put("manage_stock", 1);
                                        product_data.put("stock", 0);
                                        product_data.put("in_stock", 0);
                                        product_data.put("allow_back_orders", 0);
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("simple_price_inventory_update", 1);
                                        jsonObject.put("product_data", product_data);
                                        System.out.println(product_data);
                                        System.out.println("Product Discontinued");
                                        service.ProductUpdate(jsonObject);
                                    }else{
                                        // simple product
                                        // update product is not living and is not discontinued
                                        product_data.put("sku", productUpdate.getSku());
                                        // Closeout simple products send both prices and their real
                                        // stock with back orders off. in_stock is 0 when available
                                        // is below 1.
                                        product_data.put("price", productUpdate.getList_price());
                                        product_data.put("sales_price", productUpdate.getPrice_code_1());
                                        product_data.put("stock", productUpdate.getAvailable());
                                        product_data.put("manage_stock", 1);
                                        product_data.put("allow_back_orders", 0);
                                        product_data.put("discontinued", 0);
                                        product_data.put("closeout", 1);
                                        if(productUpdate.getAvailable() < 1){
                                            product_data.put("in_stock", 0);
                                        } else {
                                            product_data.put("in_stock", 1);
                                        }
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("simple_price_inventory_update", 1);
                                        jsonObject.put("product_data", product_data);
                                        System.out.println(productUpdate);
                                        System.out.println("Product is on closeout");
                                        String response = service.ProductUpdate(jsonObject);
                                        System.out.println(response);
                                    }
                                }
                                // Every simple-product case reaches this one call, so the row is
                                // marked processed after whichever post ran.
                                service.updateIsProcessed(productUpdate.getId());
                                System.out.println("--------------------------------------------------------------------------------------------------------------------------------");
                                System.out.println("");
                            }
                        }else{
                            // Product is not on website
                            System.out.println("Product not on website...");
                            // Rows missing from the website get no payload and are not marked
                            // processed; only their id goes to updateOnWebsite.
                            service.updateOnWebsite(productUpdate.getId());
                            System.out.println("--------------------------------------------------------------------------------------------------------------------------------");
                            System.out.println("");
                        }
                    }
                }
            }
        }catch (Exception e){
            // Only the stack trace is reported, and no rows after the failing one are handled.
            e.printStackTrace();
        }
    }
}
