package com.misaria.control.information.tag.entrypoint.microservice.command;

/**
 * Supported entry point command operation status which can be print on received socket stream.
 */
public class MisaRiaCommandMicroserviceEntryPointOperationStatusTag {
    public static final String END = "[JLCMEPOST]-[END]";
    public static final String SUCCESS = "[JLCMEPOST]-[SUCCESS]";
    public static final String ERROR = "[JLCMEPOST]-[ERROR]";
}
