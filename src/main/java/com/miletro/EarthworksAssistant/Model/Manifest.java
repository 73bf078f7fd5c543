package com.miletro.EarthworksAssistant.Model;

/**
 * The root of a documentation version's manifest.json.
 */
public class Manifest {
    private User[] users = new User[0];

    public User[] getUsers() {
        return users;
    }
}
