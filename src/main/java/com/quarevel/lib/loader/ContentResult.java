package com.quarevel.lib.loader;

/**
 * Content result.
 * Base class for loading results.
 */
public class ContentResult {

}
