package jp.selmelor.common;

/**
 * Base of the classes that hold the app's intent names.
 */
public class AppHelpers {
}
