package com.misaria.interfaces.service;

import com.misaria.interfaces.common.to.MisaRiaServiceDTO;

/**
 * <p>
 * Komponent usługi, interfejs, który powinien zostać zaimplementowany przez usługę w MisaRia
 * </p>
 *
 */
public interface MisaRiaService {

    /**
     * doService does the work. before and after take the same DTO, and all three may throw any
     * Throwable.
     */
    void doService(MisaRiaServiceDTO serviceDTO) throws Throwable;

    void before(MisaRiaServiceDTO serviceDTO) throws Throwable;

    void after(MisaRiaServiceDTO serviceDTO) throws Throwable;

}
