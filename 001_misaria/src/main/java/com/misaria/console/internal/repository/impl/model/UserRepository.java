package com.misaria.console.internal.repository.impl.model;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.internal.repository.base.BaseRepository;
import com.misaria.console.internal.repository.exception.AuthorizationException;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.internal.serializer.impl.UserSerializerImpl;

/**
 * User repository.
 *
 */
public class UserRepository extends BaseRepository<User>
{
    public UserRepository(ComponentContainer componentContainer)
    {
        super(componentContainer.getBean(ConsoleConfiguration.class),
                componentContainer.getBean(UserSerializerImpl.class));
    }

    /**
     * Authorize user by username and password.
     *
     * @param   username
     *          Username.
     * @param   password
     *          Password.
     * @return  User.
     * @throws AuthorizationException
     *          On wrong username or password.
     */
    public User authorize(String username, String password) throws AuthorizationException
    {
        User user;

        try
        {
            // The user id is derived from the username alone.
            user = get(User.id(username));
        }
        catch (ObjectNotFoundException e)
        {
            // Same message as for a wrong password, so the caller cannot tell which check failed.
            throw new AuthorizationException("Wrong username or password provided.");
        }

        // The password check is left to User; this method only maps failure to
        // AuthorizationException.
        if (!user.checkPassword(password))
        {
            throw new AuthorizationException("Wrong username or password provided.");
        }

        return user;
    }

    /**
     * Change user password.
     *
     * @param   id
     *          User id.
     * @param   newPassword
     *          New password for user.
     * @return  User.
     * @throws  RepositorySerializerException
     *          On repository serializer exception.
     * @throws  ObjectNotFoundException
     *          On object not found.
     */
    public User changePassword(ObjectId id, String newPassword) throws ObjectNotFoundException,
            RepositorySerializerException
    {
        // Throws ObjectNotFoundException before any atomic work starts when the id is unknown.
        User user = get(id);

        return doAtomically(map ->
        {
            // The new password is set on the instance held in the map given to doAtomically, not
            // on the one fetched above.
            User resultUser = map.get(user.getId());

            resultUser.setPassword(newPassword);

            return resultUser;
        });
    }
}
