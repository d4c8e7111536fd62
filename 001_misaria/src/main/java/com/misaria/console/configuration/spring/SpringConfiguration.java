package com.misaria.console.configuration.spring;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Spring root configuration. Component scanning covers every class under com.misaria.console.
 */
@Configuration
@ComponentScan("com.misaria.console")
public class SpringConfiguration {

}
