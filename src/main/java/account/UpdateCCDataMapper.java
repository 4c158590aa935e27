package account;

/**
 * The fifth dependency of UserProfileRepository (mapperUpdateCCData), made by ConfigParserProvider.
 * The update-credit-card answer is mapped by MappingFunction(UserProfileRepository) and nothing
 * reads the field, so it holds nothing.
 */
public final class UpdateCCDataMapper {
}
