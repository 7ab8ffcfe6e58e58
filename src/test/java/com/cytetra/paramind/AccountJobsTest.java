package com.cytetra.paramind;


import org.junit.Test;

public class AccountJobsTest extends AppTestBase {

    @Test
    public void loginLandsOnSearchWithWebsocketOpen() {
        String user = newUser("secret123");
        startAtLogin();
        login(user, "secret123");
    }
}
