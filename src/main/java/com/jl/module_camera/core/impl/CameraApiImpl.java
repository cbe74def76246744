/*
 * Fixes the camera API's base address once, when the class is first loaded.
 */
package com.jl.module_camera.core.impl;

public class CameraApiImpl {
    /** The camera API server; the system property camera.api.base points it elsewhere. */
    public static final String BASE_URL = System.getProperty("camera.api.base", "https://camera-api.example");
}
