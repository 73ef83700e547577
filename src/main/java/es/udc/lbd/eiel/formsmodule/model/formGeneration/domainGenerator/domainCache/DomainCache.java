/*
 * Holds Domain objects keyed by name in an unsynchronized HashMap.
 */
package es.udc.lbd.eiel.formsmodule.model.formGeneration.domainGenerator.domainCache;

import es.udc.lbd.eiel.formsmodule.model.formStructure.domain.Domain;

import java.util.HashMap;

/**
 * Cache de valores de dominios
 */
public class DomainCache {
	private HashMap cache = new HashMap();

	public void addDomain(String name, Domain domain) {
		// A name added again replaces the earlier Domain. getDomain returns null for names never
		// added.
		this.cache.put(name, domain);
	}

	public Domain getDomain(String name) {
		return (Domain) this.cache.get(name);
	}
}
