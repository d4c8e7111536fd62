package com.misaria.control.information.tag.entrypoint.microservice.check;

/**
 * Supported entry point check operation status which can be print on received socket stream.
 */
public class MisaRiaCheckMicroserviceEntryPointOperationStatusTag {
    public static final String END_OF_STREAM = ";EOF";
}
