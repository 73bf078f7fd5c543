package com.miletro.EarthworksAssistant.Model;

/**
 * A kind of user in manifest.json, such as "Operator", with the machines shown to it.
 */
public class User {
    private String name;
    private Machine[] machines = new Machine[0];

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Machine[] getMachines() {
        return machines;
    }
}
