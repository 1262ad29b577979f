package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.lorrotec.fleetmanager.fragments.HomeFragment;

import org.junit.Test;

public class LoginTest extends AppTestCase {

    @Test
    public void registeredNumberOpensHomeWithTheDrawerItemsOfItsActivities() {
        MainActivity main = logIn("9876543210");
        waitUntil("home", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals("Home", main.getSupportActionBar().getSubtitle());
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        waitUntil("drawer set up", () -> menu.findItem(R.id.navigation_item_70).isVisible());
        assertTrue(menu.findItem(R.id.navigation_item_40).isVisible());
        assertFalse(menu.findItem(R.id.navigation_f002_visit).isVisible());
        System.out.println(texts(main));
    }
}
