package param

/**
 * One named field that a request sends beside the common ones.
 */
class RequestParam(val name: String, val value: String?)
