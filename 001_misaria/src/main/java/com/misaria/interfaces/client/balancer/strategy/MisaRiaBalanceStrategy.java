package com.misaria.interfaces.client.balancer.strategy;

/**
 * A MisaRiaBalanceStrategy instance
 * defines the server selection strategy of a balancer.
 */
public interface MisaRiaBalanceStrategy {

    /**
     * Starts the strategy algorithm.
     */
    public void start();

    /**
     * Gets the server index.
     * @return one of the server index number.
     */
    public int getComputedServerIndex();

    /**
     * Stops the strategy algorithm.
     */
    public void stop();

}
