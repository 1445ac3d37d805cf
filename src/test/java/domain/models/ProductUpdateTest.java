/*
 * Checks ProductUpdate on its own: packageChildren against sample item rows in a private in-memory
 * database, and manageStock and getLowestPricedChild on objects built by product with only a
 * class, an on-demand flag and a list price set.
 */
package domain.models;

import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProductUpdateTest {
    @Test
    void packageChildrenReadsYesNoFlagsAndWorkType() throws Exception {
        // The unnamed mem URL gives a database seen only by this connection, so nothing is shared
        // with the named databases MainTest builds.
        Statement statement = DriverManager.getConnection("jdbc:h2:mem:;MODE=MSSQLServer", "sa", "").createStatement();
        statement.execute("RUNSCRIPT FROM 'classpath:/R4W_primary.sql'");
        statement.execute("RUNSCRIPT FROM 'stubs/R4W_primary-sample.sql'");
        List<String> children = new ArrayList<>();
        for (ProductUpdate child : ProductUpdate.packageChildren(statement.executeQuery("SELECT * FROM items ORDER BY sku"))) {
            children.add(child.getSku() + " d" + child.getDiscontinued() + " c" + child.getCloseout() + " o" + child.getOn_demand());
        }
        // CAP-BLU-L: closeout "y", work_type "S"; CAP-BLU-M: work_type "EMB"; TEE-RED-S: discontinued
        // "Y"; T-SHIRTS is a class whose stock is not managed.
        assertEquals(List.of("CAP-BLU-L d0 c1 o0", "CAP-BLU-M d0 c0 o1", "TEE-RED-L d0 c0 o1",
                "TEE-RED-M d0 c0 o1", "TEE-RED-S d1 c0 o1"), children);
    }

    @Test
    void manageStockIsFalseForOnDemandAndTheListedClassesOnly() {
        // Classes are matched after trimming but case-sensitively: " DECALS " is unmanaged while
        // "ribb" stays managed, and an on-demand flag of 1 turns stock off even for MUGS.
        assertFalse(product(" DECALS ", 0).manageStock());
        assertFalse(product("RIBB", 0).manageStock());
        assertFalse(product("MUGS", 1).manageStock());
        assertTrue(product("MUGS", 0).manageStock());
        assertTrue(product("ribb", 0).manageStock());
    }

    @Test
    void lowestPricedChildKeepsTheEarlierOnATie() {
        ProductUpdate first = product("MUGS", 0);
        first.setList_price(12);
        ProductUpdate cheaper = product("MUGS", 0);
        cheaper.setList_price(9.5);
        ProductUpdate tie = product("MUGS", 0);
        tie.setList_price(9.5);
        // The two 9.5 prices tie; assertSame requires the earlier object, cheaper, by identity
        // rather than by equal price.
        assertSame(cheaper, ProductUpdate.getLowestPricedChild(new ArrayList<>(List.of(first, cheaper, tie))));
    }

    private static ProductUpdate product(String productClass, int onDemand) {
        ProductUpdate productUpdate = new ProductUpdate();
        productUpdate.setProduct_class(productClass);
        productUpdate.setOn_demand(onDemand);
        return productUpdate;
    }
}
