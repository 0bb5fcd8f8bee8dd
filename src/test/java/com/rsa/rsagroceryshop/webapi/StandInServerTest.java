package com.rsa.rsagroceryshop.webapi;

import static org.junit.Assert.assertEquals;

import com.rsa.rsagroceryshop.StandInServer;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.RequestAddToCart;
import com.rsa.rsagroceryshop.models.RequestAddToWishList;
import com.rsa.rsagroceryshop.models.RequestLogin;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.RequestRegisterNewUser;
import com.rsa.rsagroceryshop.models.ResponseGetCart;
import com.rsa.rsagroceryshop.models.ResponseLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own client against the stand-in API server: sign-up, sign-in, a cart round trip. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final PetesFreshApiService service = PetesFreshApiService.getInstance();

    private ResponseLogin signIn(String userName, String pin) {
        RequestLogin request = new RequestLogin();
        request.setUserName(userName);
        request.setPassword(pin);
        return service.createUserLogin(request).getBody();
    }

    @Test
    public void aNewMemberSignsUpAndSignsInAndAWrongPinIsRefused() {
        RequestRegisterNewUser register = new RequestRegisterNewUser();
        register.setUserName("carol@example.com");
        register.setPassword("2468");
        register.setFirstName("Carol");
        register.setLastName("Reed");
        CommonResponse registered = service.createNewUserRegistration(register).getBody();
        assertEquals("1", registered.getErrorMessage().getErrorCode());

        ResponseLogin user = signIn("carol@example.com", "2468");
        assertEquals("1", user.getErrorMesasge().getErrorCode());
        assertEquals("Carol", user.getFirstName());

        ResponseLogin refused = signIn("carol@example.com", "1111");
        assertEquals("0", refused.getErrorMesasge().getErrorCode());
        assertEquals("The PIN you entered is incorrect.", refused.getErrorMesasge().getErrorDetails());
    }

    private void add(String product, String qty) {
        RequestAddToCart request = new RequestAddToCart();
        request.setClientStoreId("1");
        request.setMember_number("41000000001");
        request.setProduct_id(product);
        request.setQty(qty);
        assertEquals("success", service.aogAddToCart(request).getBody().getStatus());
    }

    private ResponseGetCart cart() {
        RequestMyCart request = new RequestMyCart();
        request.setClientStoreId("1");
        request.setMember_number("41000000001");
        return service.aogGetCart(request).getBody();
    }

    @Test
    public void aCartRoundTripComputesRowTotals() {
        add("101", "2");
        add("201", "3");
        ResponseGetCart cart = cart();
        assertEquals(2, cart.getData().getItems().size());
        for (ResponseGetCart.Items item : cart.getData().getItems()) {
            double expected = Double.parseDouble(item.getFinal_price()) * Double.parseDouble(item.getQty());
            assertEquals(expected, Double.parseDouble(item.getRow_total()), 0.001);
        }

        RequestAddToWishList remove = new RequestAddToWishList();
        remove.setClientStoreId("1");
        remove.setMember_number("41000000001");
        remove.setProduct_id("101");
        service.aogRemoveFromCart(remove);
        assertEquals("201", cart().getData().getItems().get(0).getProduct_id());
        assertEquals(1, cart().getData().getItems().size());
    }
}
